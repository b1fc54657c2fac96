/*
 * Singleton function giving an ItemGroup's item count, usable wherever Function1 is expected.
 */
package lists

import model.ItemGroup

public object ListSizeFunction : Function1<ItemGroup, Int> {

    public override fun invoke(group : ItemGroup) : Int {
        return group.items.size
    }
}
