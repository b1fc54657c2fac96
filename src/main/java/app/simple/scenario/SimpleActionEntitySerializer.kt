/*
 * Converts SimpleActionEntity to and from any kotlinx.serialization format as a structure of 18
 * indexed elements. descriptor fixes each element's name, index and optional flag, and it takes
 * the element descriptors from childSerializers in the same order. serialize always writes id,
 * simpleScenarioId, name and type, and writes each other element when shouldEncodeElementDefault
 * allows it or the value is set. deserialize reads elements in whatever order the decoder yields
 * them, keeps one bit per element it sees, and passes that mask and the values to a
 * SimpleActionEntity constructor.
 */
package app.simple.scenario

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * As an object there is one shared instance, and descriptor is built once when the object
 * initializes.
 */
object SimpleActionEntitySerializer : KSerializer<SimpleActionEntity> {
  /**
   * Indices given here must match those used in childSerializers, serialize and deserialize. Only id, simpleScenarioId, name and
   * type are passed false; the rest are passed true.
   */
  override val descriptor: SerialDescriptor = buildClassSerialDescriptor("com.briberix.android.autoclicker.core.simple.data.database.SimpleActionEntity") {
    // l takes s[i++], so the n-th call pairs with childSerializers()[n]. For example, the third
    // call, "priority", gets s[2], the Int serializer. Moving one call without moving its array
    // entry would pair a name with the wrong descriptor.
    val s = childSerializers(); var i = 0; fun l(name: String, optional: Boolean) = element(name, s[i++].descriptor, isOptional = optional)
    // These 18 calls use up all 18 array entries. A 19th call would throw
    // ArrayIndexOutOfBoundsException while the descriptor is being built.
    l("id", false); l("simpleScenarioId", false); l("priority", true); l("name", false); l("type", false); l("repeatCount", true); l("isRepeatInfinite", true); l("repeatDelay", true); l("pressDuration", true); l("x", true); l("y", true); l("swipeDuration", true); l("fromX", true); l("fromY", true); l("toX", true); l("toY", true); l("pauseDuration", true); l("actionIndex", true)
  }
  /**
   * Entries follow the descriptor indices. Entries 5 to 17 are made nullable, which matches the
   * nullable fields.
   */
  fun childSerializers(): Array<KSerializer<*>> { val s = SimpleActionEntity.childSerializers; val longSer = Long.serializer(); val intSer = Int.serializer(); return arrayOf<KSerializer<*>>(longSer, longSer, intSer, String.serializer(), s[4]!!, intSer.nullable, Boolean.serializer().nullable, longSer.nullable, longSer.nullable, intSer.nullable, intSer.nullable, longSer.nullable, intSer.nullable, intSer.nullable, intSer.nullable, intSer.nullable, longSer.nullable, intSer.nullable) }

  /**
   * id and simpleScenarioId go to indices 0 and 1 without any condition, right after
   * beginStructure opens the output.
   */
  override fun serialize(encoder: Encoder, value: SimpleActionEntity) { val entity = value; val desc = descriptor; val output = encoder.beginStructure(desc); output.encodeLongElement(desc, 0, entity.id); output.encodeLongElement(desc, 1, entity.simpleScenarioId)
    // Priority is written only when shouldEncodeElementDefault is true or it differs from 0. Fields 5 to 17 likewise
    // are written only when shouldEncodeElementDefault is true or they are non-null.
    if (output.shouldEncodeElementDefault(desc, 2) || entity.priority != 0) output.encodeIntElement(desc, 2, entity.priority); output.encodeStringElement(desc, 3, entity.name); output.encodeSerializableElement(desc, 4, SimpleActionEntity.childSerializers[4]!!, entity.type)
    // The nullable-element call takes the plain Int or Boolean serializer plus a possibly null
    // value, so a null is written as null when shouldEncodeElementDefault(desc, 5) is true. For
    // example, repeatCount = 3 is written, while a null repeatCount with that check false is
    // skipped and comes back null on decode.
    if (output.shouldEncodeElementDefault(desc, 5) || entity.repeatCount != null) output.encodeNullableSerializableElement(desc, 5, Int.serializer(), entity.repeatCount); if (output.shouldEncodeElementDefault(desc, 6) || entity.isRepeatInfinite != null) output.encodeNullableSerializableElement(desc, 6, Boolean.serializer(), entity.isRepeatInfinite)
    // repeatDelay and pressDuration use Long.serializer(), matching the nullable Long entries at
    // indices 7 and 8 of childSerializers.
    if (output.shouldEncodeElementDefault(desc, 7) || entity.repeatDelay != null) output.encodeNullableSerializableElement(desc, 7, Long.serializer(), entity.repeatDelay); if (output.shouldEncodeElementDefault(desc, 8) || entity.pressDuration != null) output.encodeNullableSerializableElement(desc, 8, Long.serializer(), entity.pressDuration)
    if (output.shouldEncodeElementDefault(desc, 9) || entity.x != null) output.encodeNullableSerializableElement(desc, 9, Int.serializer(), entity.x); if (output.shouldEncodeElementDefault(desc, 10) || entity.y != null) output.encodeNullableSerializableElement(desc, 10, Int.serializer(), entity.y)
    // Index 11 is a Long and index 12 an Int. The serializer passed at each index must match the
    // type at the same index in childSerializers.
    if (output.shouldEncodeElementDefault(desc, 11) || entity.swipeDuration != null) output.encodeNullableSerializableElement(desc, 11, Long.serializer(), entity.swipeDuration); if (output.shouldEncodeElementDefault(desc, 12) || entity.fromX != null) output.encodeNullableSerializableElement(desc, 12, Int.serializer(), entity.fromX)
    if (output.shouldEncodeElementDefault(desc, 13) || entity.fromY != null) output.encodeNullableSerializableElement(desc, 13, Int.serializer(), entity.fromY); if (output.shouldEncodeElementDefault(desc, 14) || entity.toX != null) output.encodeNullableSerializableElement(desc, 14, Int.serializer(), entity.toX)
    if (output.shouldEncodeElementDefault(desc, 15) || entity.toY != null) output.encodeNullableSerializableElement(desc, 15, Int.serializer(), entity.toY); if (output.shouldEncodeElementDefault(desc, 16) || entity.pauseDuration != null) output.encodeNullableSerializableElement(desc, 16, Long.serializer(), entity.pauseDuration)
    // endStructure closes the structure that beginStructure opened, and runs after the last
    // conditional element.
    if (output.shouldEncodeElementDefault(desc, 17) || entity.actionIndex != null) output.encodeNullableSerializableElement(desc, 17, Int.serializer(), entity.actionIndex); output.endStructure(desc) }

  /**
   * Each local starts as null or 0, so any element that never arrives reaches the constructor with
   * that value.
   */
  override fun deserialize(decoder: Decoder): SimpleActionEntity { val desc = descriptor; val input = decoder.beginStructure(desc); val s = SimpleActionEntity.childSerializers; var pauseDuration: Long? = null; var actionIndex: Int? = null; var x: Int? = null; var pressDuration: Long? = null; var repeatDelay: Long? = null; var toX: Int? = null; var toY: Int? = null
    // For each element index k that is decoded, seen gains the bit 1 shl k.
    var fromX: Int? = null; var fromY: Int? = null; var swipeDuration: Long? = null; var y: Int? = null; var name: String? = null; var type: ActionType? = null; var simpleScenarioId = 0L; var id = 0L; var seen = 0; var priority = 0; var reading = true
    var repeatCount: Int? = null; var isRepeatInfinite: Boolean? = null
    // Elements may arrive in any order. Index -1 ends the loop, and an index outside 0..17 throws
    // SerializationException. Absent elements keep priority 0 or null.
    while (reading) { val index = input.decodeElementIndex(desc)
      // For example, input holding only id, name and type gives seen = 1 or 8 or 16 = 25. If an
      // index comes twice, the later value overwrites the earlier one, and each decode call
      // receives the previous value as its last argument.
      when (index) { -1 -> reading = false; 0 -> { id = input.decodeLongElement(desc, 0); seen = seen or 1 }; 1 -> { simpleScenarioId = input.decodeLongElement(desc, 1); seen = seen or 2 }; 2 -> { priority = input.decodeIntElement(desc, 2); seen = seen or 4 }; 3 -> { name = input.decodeStringElement(desc, 3); seen = seen or 8 }; 4 -> { type = input.decodeSerializableElement(desc, 4, s[4]!!, type) as ActionType?; seen = seen or 16 }; 5 -> { repeatCount = input.decodeNullableSerializableElement(desc, 5, Int.serializer(), repeatCount) as Int?; seen = seen or 32 }
        6 -> { isRepeatInfinite = input.decodeNullableSerializableElement(desc, 6, Boolean.serializer(), isRepeatInfinite) as Boolean?; seen = seen or 64 }; 7 -> { repeatDelay = input.decodeNullableSerializableElement(desc, 7, Long.serializer(), repeatDelay) as Long?; seen = seen or 128 }; 8 -> { pressDuration = input.decodeNullableSerializableElement(desc, 8, Long.serializer(), pressDuration) as Long?; seen = seen or 256 }; 9 -> { x = input.decodeNullableSerializableElement(desc, 9, Int.serializer(), x) as Int?; seen = seen or 512 }
        10 -> { y = input.decodeNullableSerializableElement(desc, 10, Int.serializer(), y) as Int?; seen = seen or 1024 }; 11 -> { swipeDuration = input.decodeNullableSerializableElement(desc, 11, Long.serializer(), swipeDuration) as Long?; seen = seen or 2048 }; 12 -> { fromX = input.decodeNullableSerializableElement(desc, 12, Int.serializer(), fromX) as Int?; seen = seen or 4096 }; 13 -> { fromY = input.decodeNullableSerializableElement(desc, 13, Int.serializer(), fromY) as Int?; seen = seen or 8192 }
        // The bit for index 17 is 131072, which is 1 shl 17 and the highest bit used.
        14 -> { toX = input.decodeNullableSerializableElement(desc, 14, Int.serializer(), toX) as Int?; seen = seen or 16384 }; 15 -> { toY = input.decodeNullableSerializableElement(desc, 15, Int.serializer(), toY) as Int?; seen = seen or 32768 }; 16 -> { pauseDuration = input.decodeNullableSerializableElement(desc, 16, Long.serializer(), pauseDuration) as Long?; seen = seen or 65536 }; 17 -> { actionIndex = input.decodeNullableSerializableElement(desc, 17, Int.serializer(), actionIndex) as Int?; seen = seen or 131072 }
        else -> throw SerializationException("An unknown field for index $index") } }
    // The constructor takes seen first, then the 18 values in descriptor order. name and type are
    // passed as decoded, and stay null if they were never read.
    input.endStructure(desc); return SimpleActionEntity(seen, id, simpleScenarioId, priority, name, type, repeatCount, isRepeatInfinite, repeatDelay, pressDuration, x, y, swipeDuration, fromX, fromY, toX, toY, pauseDuration, actionIndex) }
}
