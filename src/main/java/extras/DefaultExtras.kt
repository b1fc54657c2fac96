package extras

public class DefaultExtras : Extras {

    public constructor() : this(EmptyExtras)

    public override fun get(key : ExtrasKey) : Any? {
        // Returns null when the key has no entry.
        return map[key]
    }

    // Starts with a copy of all entries of the given extras.
    public constructor(initialExtras : Extras) : super() {
        // Entries are copied once; later changes to initialExtras do not show up here.
        map.putAll(initialExtras.map)
    }

}
