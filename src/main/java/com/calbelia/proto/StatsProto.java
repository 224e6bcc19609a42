/*
 * Defines seven message types and five int-backed enums; each message can parse itself from input,
 * write itself out, report its encoded size, and be copied or combined through a nested Builder. A
 * static block builds a shared file descriptor and binds each message's field-name list to its
 * descriptor by position. Every message's L() and every Builder's H() and c() then read those
 * statics, so that block must finish before any message is used. StatsMessage wraps a required int
 * and up to four nested messages: PutStats, ReturnCodeMessage, GetStats and StatsResult. PutStats
 * in turn holds two lists of ChatCount and StatsResult holds one TimestampCount, so parsing,
 * merging and validity checks recurse through these types. For singular fields, a per-message bit
 * mask rather than the field value decides what is written, compared, hashed and required.
 */
package com.calbelia.proto;

import com.google.b.a0_2;
import com.google.b.b0_2;
import com.google.b.f0_2;
import com.google.b.h0_2;
import com.google.b.j0_2;
import com.google.b.k0_2;
import com.google.b.l_2;
import com.google.b.m_2;
import com.google.b.u_2;
import com.google.b.v_2;
import com.google.b.w_2;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Only static members and nested types live here. The descriptor statics are filled once by the
 * static initializer below and then read by the nested messages and builders, so nothing in the
 * nested types works until this class has finished initializing.
 */
public final class StatsProto {
    /**
     * Left non-final because it is assigned from inside the anonymous assigner rather than
     * directly in the static block, which Java does not allow for a static final field;
     * getDescriptor() returns it.
     */
    private static com.google.b.k_2.g_2 fileDescriptor;
    /**
     * Each descriptor is paired with an accessor table built from a list of field names. The pairs
     * are filled in index order 0 to 6 (ChatCount, TimestampCount, PutStats, ReturnCodeMessage,
     * GetStats, StatsResult, StatsMessage) and are never reassigned afterwards.
     */
    private static final com.google.b.k_2.d_2 chatCountDescriptor;
    private static final j0_2.f_2 chatCountFieldAccessors;
    private static final com.google.b.k_2.d_2 timestampCountDescriptor;
    private static final j0_2.f_2 timestampCountFieldAccessors;
    private static final com.google.b.k_2.d_2 putStatsDescriptor;
    private static final j0_2.f_2 putStatsFieldAccessors;
    private static final com.google.b.k_2.d_2 returnCodeMessageDescriptor;
    private static final j0_2.f_2 returnCodeMessageFieldAccessors;
    private static final com.google.b.k_2.d_2 getStatsDescriptor;
    private static final j0_2.f_2 getStatsFieldAccessors;
    private static final com.google.b.k_2.d_2 statsResultDescriptor;
    private static final j0_2.f_2 statsResultFieldAccessors;
    private static final com.google.b.k_2.d_2 statsMessageDescriptor;
    private static final j0_2.f_2 statsMessageFieldAccessors;

    static {
        String[] descriptorData = {"",
                "",
                "",
                "",
                ""};
        // The callback's only work is to capture the root it receives into fileDescriptor; it
        // returns null.
        com.google.b.k_2.g_2.a_2 assigner = new com.google.b.k_2.g_2.a_2() {
            @Override
            public f0_2 a(com.google.b.k_2.g_2 root) {
                fileDescriptor = root;
                return null;
            }
        };
        // Every statement after this one reads fileDescriptor through getDescriptor(), so the
        // assigner must have stored the root by the time this call returns; otherwise the first
        // o() call below throws NullPointerException.
        com.google.b.k_2.g_2.k(descriptorData, new com.google.b.k_2.g_2[0], assigner);
        // Message types are taken from o() by position, so each index here must stay in step with
        // the order of types that the descriptor holds, with ChatCount at 0. The name array lists
        // field names in field-number order: Key for field 1 and Value for field 2, matching what
        // ChatCount.h() writes.
        chatCountDescriptor = (com.google.b.k_2.d_2) getDescriptor().o().get(0);
        chatCountFieldAccessors = new j0_2.f_2(
                chatCountDescriptor,
                new String[] {"Key", "Value",});
        // Position 1. UTimestamp and UCount match TimestampCount fields 1 and 2, both longs.
        timestampCountDescriptor = (com.google.b.k_2.d_2) getDescriptor().o().get(1);
        timestampCountFieldAccessors = new j0_2.f_2(
                timestampCountDescriptor,
                new String[] {"UTimestamp", "UCount",});
        putStatsDescriptor = (com.google.b.k_2.d_2) getDescriptor().o().get(2);
        // Position 2. The eleven names follow PutStats field numbers 1 through 11, with
        // DictChatsSent and DictGroupchatsSent as the repeated fields 6 and 7. Inserting a name in
        // the middle would shift every later accessor onto the wrong field.
        putStatsFieldAccessors = new j0_2.f_2(
                putStatsDescriptor,
                new String[] {"UTimestamp", "OsType", "SProjectid", "SUsername", "SPassword",
                        "DictChatsSent", "DictGroupchatsSent", "UAudiocallsOutbound", "UAudiocallsFailure",
                        "UVideocallsOutbound", "UVideocallsFailure",});
        // Position 3. This is a single name for the one ReturnCode field of ReturnCodeMessage.
        returnCodeMessageDescriptor = (com.google.b.k_2.d_2) getDescriptor().o().get(3);
        returnCodeMessageFieldAccessors = new j0_2.f_2(
                returnCodeMessageDescriptor,
                new String[] {"Retcode",});
        // Position 4. These are six names for GetStats fields 1 to 6, all of which GetStats.d()
        // requires.
        getStatsDescriptor = (com.google.b.k_2.d_2) getDescriptor().o().get(4);
        getStatsFieldAccessors = new j0_2.f_2(
                getStatsDescriptor,
                new String[] {"EStattype", "UStarttimestamp", "UEndtimestamp", "SProjectid", "SUsername",
                        "SPassword",});
        // Position 5. Response is field 3, the nested TimestampCount; the two names before it are
        // the enum fields 1 and 2.
        statsResultDescriptor = (com.google.b.k_2.d_2) getDescriptor().o().get(5);
        statsResultFieldAccessors = new j0_2.f_2(
                statsResultDescriptor,
                new String[] {"EStattype", "Retcode", "Response",});
        // Position 6, the last type. StatsMessage names its int field first and then the four
        // nested message fields 2 to 5 in number order.
        statsMessageDescriptor = (com.google.b.k_2.d_2) getDescriptor().o().get(6);
        statsMessageFieldAccessors = new j0_2.f_2(
                statsMessageDescriptor,
                new String[] {"UVersion", "StPutstats", "StPutstatsres", "StGetstats", "StGetstatsres",});
    }

    /**
     * Returns the root captured by the assigner during class initialization. Any outside call to
     * this static method first completes that initialization, so callers outside the class see it
     * set.
     */
    public static com.google.b.k_2.g_2 getDescriptor() {
        return fileDescriptor;
    }

    /**
     * Key type of ChatCount. The message stores the int from a(), not the constant, and forNumber
     * turns a stored or parsed int back into a constant for the contiguous range 0 to 8.
     */
    public enum ChatType
            implements k0_2.a_2 {
        E_UNKNOWN_CHAT_TYPE(0),
        E_TEXTPLAIN(1),
        E_TEXTHTML(2),
        E_LOCATION(3),
        E_IMAGE(4),
        E_VIDEO(5),
        E_CONTACT(6),
        E_DOCUMENT(7),
        E_AUDIO(8),;

        private static final k0_2.b_2<ChatType> internalValueMap = new k0_2.b_2<ChatType>() {};
        private static final ChatType[] VALUES = values();
        private final int value;

        private ChatType(int value) {
            this.value = value;
        }

        /**
         * @deprecated Use {@link #forNumber(int)} instead.
         */
        @Deprecated
        public static ChatType valueOf(int value) {
            return forNumber(value);
        }

        /**
         * This is a plain switch over 0 to 8. Any other number, such as 9 or -1, gives null; the
         * ChatCount parser uses that null to keep the number out of the field, and getKey turns it
         * into E_UNKNOWN_CHAT_TYPE.
         */
        public static ChatType forNumber(int value) {
            switch (value) {
                case 0:
                    return E_UNKNOWN_CHAT_TYPE;
                case 1:
                    return E_TEXTPLAIN;
                case 2:
                    return E_TEXTHTML;
                case 3:
                    return E_LOCATION;
                case 4:
                    return E_IMAGE;
                case 5:
                    return E_VIDEO;
                case 6:
                    return E_CONTACT;
                case 7:
                    return E_DOCUMENT;
                case 8:
                    return E_AUDIO;
                default:
                    return null;
            }
        }

        /**
         * Returns the number given in the constant's declaration. Builders store this int rather
         * than the constant, so E_AUDIO is kept and written as 8.
         */
        @Override
        public final int a() {
            return value;
        }
    }

    /**
     * Six constants numbered 0 to 5. a() and forNumber work the same way as in ChatType.
     */
    public enum MessageType
            implements k0_2.a_2 {
        E_MSGSTART(0),
        E_PUTSTATS(1),
        E_PUTSTATSRES(2),
        E_GETSTATS(3),
        E_GETSTATSRES(4),
        E_MSGEND(5),;

        private static final k0_2.b_2<MessageType> internalValueMap = new k0_2.b_2<MessageType>() {};
        private static final MessageType[] VALUES = values();
        private final int value;

        private MessageType(int value) {
            this.value = value;
        }

        /**
         * @deprecated Use {@link #forNumber(int)} instead.
         */
        @Deprecated
        public static MessageType valueOf(int value) {
            return forNumber(value);
        }

        /**
         * Returns null for anything outside 0 to 5, for example 6 or -1.
         */
        public static MessageType forNumber(int value) {
            switch (value) {
                case 0:
                    return E_MSGSTART;
                case 1:
                    return E_PUTSTATS;
                case 2:
                    return E_PUTSTATSRES;
                case 3:
                    return E_GETSTATS;
                case 4:
                    return E_GETSTATSRES;
                case 5:
                    return E_MSGEND;
                default:
                    return null;
            }
        }

        @Override
        public final int a() {
            return value;
        }
    }

    /**
     * Type of the first field in both GetStats and StatsResult. E_STATSTART, number 0, is what
     * their getters return when the field is unset, because an unset field holds 0.
     */
    public enum StatType
            implements k0_2.a_2 {
        E_STATSTART(0),
        E_ACTIVELOGINS(1),
        E_ACTIVATEDUSERS(2),
        E_CHAT(3),
        E_GROUPCHAT(4),
        E_AUDIOCALLS(5),
        E_VIDEOCALLS(6),
        E_STATEND(7),;

        private static final k0_2.b_2<StatType> internalValueMap = new k0_2.b_2<StatType>() {};
        private static final StatType[] VALUES = values();
        private final int value;

        private StatType(int value) {
            this.value = value;
        }

        /**
         * @deprecated Use {@link #forNumber(int)} instead.
         */
        @Deprecated
        public static StatType valueOf(int value) {
            return forNumber(value);
        }

        /**
         * Covers 0 to 7. An 8 from input yields null, so the GetStats and StatsResult parsers
         * leave the field's bit clear and the message then fails its required check.
         */
        public static StatType forNumber(int value) {
            switch (value) {
                case 0:
                    return E_STATSTART;
                case 1:
                    return E_ACTIVELOGINS;
                case 2:
                    return E_ACTIVATEDUSERS;
                case 3:
                    return E_CHAT;
                case 4:
                    return E_GROUPCHAT;
                case 5:
                    return E_AUDIOCALLS;
                case 6:
                    return E_VIDEOCALLS;
                case 7:
                    return E_STATEND;
                default:
                    return null;
            }
        }

        @Override
        public final int a() {
            return value;
        }
    }

    /**
     * The numbers are sparse (0, 200, 401, 500), so forNumber lists each case rather than indexing
     * by position. ReturnCodeMessage and StatsResult store the number, not the constant.
     */
    public enum ReturnCode
            implements k0_2.a_2 {
        E_UNKNOWN_RETURN_CODE(0),
        E_200_OK(200),
        E_401_UNAUTHORIZED(401),
        E_500_INTERNALERR(500),;

        private static final k0_2.b_2<ReturnCode> internalValueMap = new k0_2.b_2<ReturnCode>() {};
        private static final ReturnCode[] VALUES = values();
        private final int value;

        private ReturnCode(int value) {
            this.value = value;
        }

        /**
         * @deprecated Use {@link #forNumber(int)} instead.
         */
        @Deprecated
        public static ReturnCode valueOf(int value) {
            return forNumber(value);
        }

        /**
         * Only the four listed numbers map to constants. 404 or 201 give null, so a parsed 404
         * leaves hasRetcode() false and the number ends up among the unknown fields.
         */
        public static ReturnCode forNumber(int value) {
            switch (value) {
                case 0:
                    return E_UNKNOWN_RETURN_CODE;
                case 200:
                    return E_200_OK;
                case 401:
                    return E_401_UNAUTHORIZED;
                case 500:
                    return E_500_INTERNALERR;
                default:
                    return null;
            }
        }

        /**
         * E_401_UNAUTHORIZED.a() is 401, and that number is what setRetcode stores and what gets
         * written.
         */
        @Override
        public final int a() {
            return value;
        }
    }

    /**
     * Second field of PutStats. E_ANDROID carries number 0, so it is both the value of an unset
     * field and the fallback in getOsType; only hasOsType() tells a chosen E_ANDROID from a
     * missing value.
     */
    public enum OsType
            implements k0_2.a_2 {
        E_ANDROID(0),
        E_IOS(1),
        E_WEB(2),;

        private static final k0_2.b_2<OsType> internalValueMap = new k0_2.b_2<OsType>() {};
        private static final OsType[] VALUES = values();
        private final int value;

        private OsType(int value) {
            this.value = value;
        }

        /**
         * @deprecated Use {@link #forNumber(int)} instead.
         */
        @Deprecated
        public static OsType valueOf(int value) {
            return forNumber(value);
        }

        /**
         * Maps 0, 1 and 2 to constants; any other number gives null.
         */
        public static OsType forNumber(int value) {
            switch (value) {
                case 0:
                    return E_ANDROID;
                case 1:
                    return E_IOS;
                case 2:
                    return E_WEB;
                default:
                    return null;
            }
        }

        @Override
        public final int a() {
            return value;
        }
    }

    /**
     * A key and count pair. Field 1 holds a ChatType number and field 2 a long, and neither field
     * is required. PutStats keeps two lists of these, parsing each entry with ChatCount.PARSER and
     * writing each entry as its own nested field.
     */
    public static final class ChatCount extends
            j0_2 implements
            com.google.b.f_2 {

        /**
         * Called only by Builder.buildPartial, which fills in key_, value_ and the bits right
         * after construction.
         */
        private ChatCount(j0_2.b_2<?> builder) {
            super(builder);
        }

        /**
         * Sets both values to zero with no presence bits. Used for DEFAULT_INSTANCE and as the
         * first step of the parsing constructor.
         */
        private ChatCount() {
            key_ = 0;
            value_ = 0L;
        }

        @Override
        public final com.google.b.q_2
        a() {
            return this.c;
        }

        // Reads fields until the end tag; enum numbers without a constant go to the unknown fields.
        private ChatCount(
                b0_2 input,
                h0_2 extensionRegistry)
                throws v_2 {
            // Start from the zero defaults so that a field absent from the input reads as 0 with
            // its bit clear.
            this();
            com.google.b.q_2.b_2 unknownFields =
                    com.google.b.q_2.b();
            try {
                boolean done = false;
                while (!done) {
                    // A tag is the field number shifted left three bits plus the wire type, so 8
                    // is field 1 and 16 is field 2, both varints. A tag of 0 signals the end of
                    // input and stops the loop.
                    int tag = input.a();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        default: {
                            // Tags for any other field go to H together with the unknown-field
                            // set; a false return ends the loop the same way tag 0 does.
                            if (!H(
                                    input, unknownFields,
                                    extensionRegistry, tag)) {
                                done = true;
                            }
                            break;
                        }
                        case 8: {
                            int rawValue = input.z();
                            @SuppressWarnings("deprecation") ChatType value = ChatType.valueOf(rawValue);
                            if (value == null) {
                                unknownFields.c(1, rawValue);
                            } else {
                                // Only a number that maps to a constant sets bit 0x1. For an
                                // unmatched number, hasKey() stays false and key_ keeps its 0.
                                bitField0_ |= 0x00000001;
                                key_ = rawValue;
                            }
                            break;
                        }
                        case 16: {
                            bitField0_ |= 0x00000002;
                            // If field 2 appears twice, the later value replaces the earlier one;
                            // values are not summed.
                            value_ = input.n();
                            break;
                        }
                    }
                }
            } catch (v_2 e) {
                // Parse failures are rethrown after b(this) is applied to them. Plain IOExceptions
                // are first wrapped in v_2, so callers of the parser handle only v_2.
                throw e.b(this);
            } catch (IOException e) {
                throw new v_2(
                        e).b(this);
            } finally {
                // Runs on success and on failure alike, so the unknown fields collected so far are
                // always assigned to c, and T() always runs before the constructor exits.
                this.c = unknownFields.a();
                T();
            }
        }

        /**
         * Returns the accessor table built for descriptor index 0, keyed by this class and its
         * Builder.
         */
        @Override
        protected j0_2.f_2
        L() {
            return StatsProto.chatCountFieldAccessors
                    .f(
                            ChatCount.class,
                            Builder.class);
        }

        private int bitField0_;
        private int key_;

        /**
         * Presence comes from bit 0x1 alone, not from key_. A key explicitly set to
         * E_UNKNOWN_CHAT_TYPE, number 0, reports true even though key_ equals the unset value.
         */
        public boolean hasKey() {
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }

        /**
         * When the key is unset, key_ is 0, which maps to E_UNKNOWN_CHAT_TYPE; the null fallback
         * gives that same constant for any stored number that has no constant.
         */
        public ChatType getKey() {
            @SuppressWarnings("deprecation") ChatType result = ChatType.valueOf(key_);
            return result == null ? ChatType.E_UNKNOWN_CHAT_TYPE : result;
        }

        private long value_;

        /**
         * Bit 0x2. getValue() returns 0 both for an unset field and for one set to 0, so check
         * this to tell them apart.
         */
        public boolean hasValue() {
            return ((bitField0_ & 0x00000002) == 0x00000002);
        }

        public long getValue() {
            return value_;
        }

        /**
         * Caches the result of d(): -1 means not yet computed, 0 means false and 1 means true.
         */
        private byte memoizedIsInitialized = -1;

        /**
         * ChatCount has no required fields, so past the cache checks this always stores 1 and
         * returns true. This is why PutStats.d() does not need to look inside its lists.
         */
        @Override
        public final boolean d() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized == 1) return true;
            if (isInitialized == 0) return false;

            memoizedIsInitialized = 1;
            return true;
        }

        /**
         * Writes only the fields whose bits are set, in field-number order, followed by the
         * unknown fields. A ChatCount built with only setValue(5) writes field 2 alone, and one
         * with no bits set writes just its unknown fields.
         */
        @Override
        public void h(
                com.google.b.i_2 output)
                throws IOException {
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                output
                        .k0(1, key_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                output
                        .M(2, value_);
            }
            c.h(output);
        }

        /**
         * Returns the value stored in b unless it is -1. Otherwise it adds the sizes of the set
         * fields and the unknown fields and stores the total in b before returning. With no fields
         * set, the result is the size of the unknown fields alone.
         */
        @Override
        public int l() {
            int size = b;
            if (size != -1) return size;

            size = 0;
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                size += com.google.b.i_2
                        .z0(1, key_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                size += com.google.b.i_2
                        .i0(2, value_);
            }
            size += c.l();
            return b = size;
        }

        /**
         * Compares presence first, then values only for fields that both sides have, then unknown
         * fields; anything that is not a ChatCount falls back to super.equals. Two ChatCounts with
         * the same key and value but different unknown fields are not equal.
         */
        @Override
        public boolean equals(final Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof ChatCount)) {
                return super.equals(obj);
            }
            ChatCount other = (ChatCount) obj;

            boolean result = true;
            result = result && (hasKey() == other.hasKey());
            if (hasKey()) {
                result = result && key_ == other.key_;
            }
            result = result && (hasValue() == other.hasValue());
            if (hasValue()) {
                result = result && (getValue()
                        == other.getValue());
            }
            result = result && c.equals(other.c);
            return result;
        }

        /**
         * A nonzero a is returned as the cached hash. Otherwise the hash starts at 41 and becomes
         * 19 times that plus c().hashCode(). For each set field, it multiplies by 37 and adds the
         * field number, then multiplies by 53 and adds the value's hash. It ends with 29 times the
         * hash plus the unknown fields' hash. With key E_IMAGE and running hash H, the key step
         * gives 53*(37*H+1)+4 in wrapping int arithmetic. A final hash of exactly 0 is stored but
         * looks uncached, so it is recomputed on each call.
         */
        @Override
        public int hashCode() {
            if (a != 0) return a;
            int hash = 41;
            hash = (19 * hash) + c().hashCode();
            if (hasKey()) {
                hash = (+(37 * hash)) + 1;
                hash = (53 * hash) + key_;
            }
            if (hasValue()) {
                hash = (+(37 * hash)) + 2;
                hash = (53 * hash) + k0_2.b(
                        getValue());
            }
            hash = (+(29 * hash)) + this.c.hashCode();
            a = hash;
            return hash;
        }

        @Override
        public com.google.b.c_2.a_2 g() {
            return newBuilderForType();
        }

        public Builder newBuilderForType() {
            return newBuilder();
        }

        /**
         * Every new builder comes from the default instance's toBuilder(), which returns an empty
         * Builder without merging anything.
         */
        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        @Override
        public com.google.b.d_2.a_2 i() {
            return toBuilder();
        }

        /**
         * For any instance other than DEFAULT_INSTANCE, copies the set fields and unknown fields
         * into a fresh Builder through mergeFrom. The builder keeps its own key_ and value_, so
         * later changes to it do not reach this message.
         */
        public Builder toBuilder() {
            return ((this == DEFAULT_INSTANCE)
                    ? new Builder() : new Builder().mergeFrom(this));
        }

        @Override
        protected com.google.b.c_2.a_2 J(
                j0_2.c_2 parent) {
            return newBuilderForType(parent);
        }

        protected Builder newBuilderForType(j0_2.c_2 parent) {
            return new Builder(parent);
        }

        /**
         * Mirrors the message's two fields and its bit layout exactly, 0x1 for key and 0x2 for
         * value, so buildPartial copies the bits one to one. Setters return this so that calls can
         * be chained.
         */
        public static final class Builder extends
                j0_2.b_2 implements
                com.google.b.f_2 {
            private int bitField0_;
            private long value_;
            private int key_ = 0;

            private Builder() {
                maybeForceBuilderInitialization();
            }

            private Builder(
                    j0_2.c_2 parent) {
                super(parent);
                maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
                if (j0_2.d) {
                }
            }

            @Override
            public com.google.b.c_2 C() {
                return getDefaultInstanceForType();
            }

            @Override
            public com.google.b.c_2.a_2 C0(com.google.b.k_2.f_2 field, Object value) {
                return setField(field, value);
            }

            @Override
            protected j0_2.f_2
            H() {
                return StatsProto.chatCountFieldAccessors
                        .f(
                                ChatCount.class,
                                Builder.class);
            }

            @Override
            public j0_2.b_2 I(com.google.b.q_2 unknownFields) {
                return mergeUnknownFields(unknownFields);
            }

            @Override
            public j0_2.b_2 J(com.google.b.k_2.f_2 field, Object value) {
                return setField(field, value);
            }

            @Override
            public j0_2.b_2 K(com.google.b.q_2 unknownFields) {
                return setUnknownFields(unknownFields);
            }

            @Override
            public j0_2.b_2 L(com.google.b.k_2.f_2 field, Object value) {
                return addRepeatedField(field, value);
            }

            @Override
            public j0_2.b_2 R() {
                return cloneBuilder();
            }

            /**
             * Sets bit 0x2 together with the value and calls Q() after the change. Any long,
             * including 0, counts as set.
             */
            public Builder setValue(long value) {
                bitField0_ |= 0x00000002;
                value_ = value;
                Q();
                return this;
            }

            /**
             * Null is rejected before any state changes. The constant's number is stored, so
             * setKey(E_VIDEO) leaves key_ at 5 with bit 0x1 set.
             */
            public Builder setKey(ChatType value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000001;
                key_ = value.a();
                Q();
                return this;
            }

            /**
             * Fields set in other overwrite the ones here; fields unset in other leave this
             * builder alone. Merging the default instance returns at once, unknown fields
             * included. The key goes through getKey() and setKey(), which keeps the number
             * unchanged because a set key always holds a number that maps to a constant.
             */
            public Builder mergeFrom(final ChatCount other) {
                if (other == ChatCount.getDefaultInstance()) {
                    return this;
                }
                if (other.hasKey()) {
                    setKey(other.getKey());
                }
                if (other.hasValue()) {
                    setValue(other.getValue());
                }
                mergeUnknownFields(other.c);
                Q();
                return this;
            }

            /**
             * A ChatCount goes to the typed merge above; any other message type is passed to the
             * superclass's r().
             */
            public Builder mergeFrom(com.google.b.c_2 other) {
                if (other instanceof ChatCount) {
                    return mergeFrom((ChatCount) other);
                }
                super.r(other);
                return this;
            }

            public final Builder setUnknownFields(
                    final com.google.b.q_2 unknownFields) {
                return (Builder) super.K(unknownFields);
            }

            /**
             * Parses a whole ChatCount from input and merges it into this builder. If parsing
             * fails, the ChatCount taken from the exception is merged in the finally block before
             * the exception propagates, so fields read before the failure remain here.
             */
            public Builder mergeFrom(
                    b0_2 input,
                    h0_2 extensionRegistry)
                    throws IOException {
                ChatCount parsedMessage = null;
                try {
                    parsedMessage = ChatCount.PARSER.b(input, extensionRegistry);
                } catch (v_2 e) {
                    parsedMessage = (ChatCount) e.a();
                    throw e.c();
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            @Override
            public com.google.b.c_2.a_2 X1(com.google.b.q_2 unknownFields) {
                return setUnknownFields(unknownFields);
            }

            public Builder addRepeatedField(com.google.b.k_2.f_2 field, Object value) {
                return (Builder) super.L(field, value);
            }

            @Override
            public com.google.b.d_2.a_2 Y0(b0_2 input, h0_2 extensionRegistry) throws IOException {
                return mergeFrom(input, extensionRegistry);
            }

            public final Builder mergeUnknownFields(
                    final com.google.b.q_2 unknownFields) {
                return (Builder) super.I(unknownFields);
            }

            public Builder setField(com.google.b.k_2.f_2 field, Object value) {
                return (Builder) super.J(field, value);
            }

            @Override
            public com.google.b.c_2.a_2 a3(com.google.b.c_2 other) {
                return mergeFrom(other);
            }

            /**
             * Calls buildPartial and then d(). For ChatCount the check always passes because the
             * type has no required fields.
             */
            public ChatCount build() {
                ChatCount result = buildPartial();
                if (!result.d()) {
                    throw com.google.b.a_2.a_3
                            .u(result);
                }
                return result;
            }

            @Override
            public com.google.b.k_2.d_2 c() {
                return StatsProto.chatCountDescriptor;
            }

            /**
             * Values are copied whether or not their bits are set, so an unset key still carries
             * whatever key_ holds. Only set bits reach the message, and the bits decide what is
             * written and compared.
             */
            public ChatCount buildPartial() {
                ChatCount result = new ChatCount(this);
                int from_bitField0_ = bitField0_;
                int to_bitField0_ = 0;
                if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
                    to_bitField0_ |= 0x00000001;
                }
                result.key_ = key_;
                if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
                    to_bitField0_ |= 0x00000002;
                }
                result.value_ = value_;
                result.bitField0_ = to_bitField0_;
                N();
                return result;
            }

            @Override
            public Object clone() {
                return cloneBuilder();
            }

            public Builder cloneBuilder() {
                return (Builder) super.R();
            }

            public ChatCount getDefaultInstanceForType() {
                return ChatCount.getDefaultInstance();
            }

            /**
             * Returns buildPartial() with no required-field check, whereas s() and v1() below go
             * through build().
             */
            @Override
            public com.google.b.c_2 l() {
                return buildPartial();
            }

            @Override
            public u_2.a_2 n(b0_2 input, h0_2 extensionRegistry) throws IOException {
                return mergeFrom(input, extensionRegistry);
            }

            @Override
            public com.google.b.c_2.a_2 q0(com.google.b.k_2.f_2 field, Object value) {
                return addRepeatedField(field, value);
            }

            @Override
            public com.google.b.a_2.a_3 r(com.google.b.c_2 other) {
                return mergeFrom(other);
            }

            @Override
            public com.google.b.c_2 s() {
                return build();
            }

            @Override
            public com.google.b.a_2.a_3 t(b0_2 input, h0_2 extensionRegistry) throws IOException {
                return mergeFrom(input, extensionRegistry);
            }

            @Override
            public com.google.b.a_2.a_3 v(com.google.b.q_2 unknownFields) {
                return mergeUnknownFields(unknownFields);
            }

            @Override
            public com.google.b.d_2 v1() {
                return build();
            }

            @Override
            public com.google.b.a_2.a_3 y() {
                return cloneBuilder();
            }
        }

        /**
         * Shared zero-valued instance with no bits set. mergeFrom skips it by identity, and
         * toBuilder returns an empty Builder for it.
         */
        private static final ChatCount DEFAULT_INSTANCE;

        static {
            DEFAULT_INSTANCE = new ChatCount();
        }

        public static ChatCount getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        /**
         * Each parse builds a new ChatCount through the parsing constructor. b() delegates to
         * parsePartialFrom, which runs no required-field check.
         */
        @Deprecated
        public static final com.google.b.g_2<ChatCount>
                PARSER = new w_2() {
            @Override
            public Object b(b0_2 input,
                            h0_2 extensionRegistry)
                    throws v_2 {
                return parsePartialFrom(input, extensionRegistry);
            }

            public ChatCount parsePartialFrom(
                    b0_2 input,
                    h0_2 extensionRegistry)
                    throws v_2 {
                return new ChatCount(input, extensionRegistry);
            }
        };

        @Override
        public com.google.b.g_2<ChatCount> f() {
            return PARSER;
        }

        @Override
        public com.google.b.c_2
        C() {
            return getDefaultInstanceForType();
        }

        public ChatCount getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

    }

    /**
     * Two required longs: field 1, read through getUTimestamp, and field 2, read through
     * getUCount. StatsResult holds one as its field 3 and calls this type's d() from its own
     * check.
     */
    public static final class TimestampCount extends
            j0_2 implements
            com.google.b.f_2 {

        private TimestampCount(j0_2.b_2<?> builder) {
            super(builder);
        }

        private TimestampCount() {
            utimestamp_ = 0L;
            ucount_ = 0L;
        }

        @Override
        public final com.google.b.q_2
        a() {
            return this.c;
        }

        private TimestampCount(
                b0_2 input,
                h0_2 extensionRegistry)
                throws v_2 {
            this();
            com.google.b.q_2.b_2 unknownFields =
                    com.google.b.q_2.b();
            try {
                boolean done = false;
                while (!done) {
                    // Tag 8 is field 1 and tag 16 is field 2, both read with n(). A repeated
                    // occurrence overwrites the earlier value, and any other tag goes to H as in
                    // ChatCount.
                    int tag = input.a();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        default: {
                            if (!H(
                                    input, unknownFields,
                                    extensionRegistry, tag)) {
                                done = true;
                            }
                            break;
                        }
                        case 8: {
                            bitField0_ |= 0x00000001;
                            utimestamp_ = input.n();
                            break;
                        }
                        case 16: {
                            bitField0_ |= 0x00000002;
                            ucount_ = input.n();
                            break;
                        }
                    }
                }
            } catch (v_2 e) {
                throw e.b(this);
            } catch (IOException e) {
                throw new v_2(
                        e).b(this);
            } finally {
                this.c = unknownFields.a();
                T();
            }
        }

        @Override
        protected j0_2.f_2
        L() {
            return StatsProto.timestampCountFieldAccessors
                    .f(
                            TimestampCount.class,
                            Builder.class);
        }

        private int bitField0_;
        private long utimestamp_;

        /**
         * Bit 0x1. A timestamp explicitly set to 0 is present and one never set is not, though
         * getUTimestamp returns 0 for both.
         */
        public boolean hasUTimestamp() {
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }

        public long getUTimestamp() {
            return utimestamp_;
        }

        private long ucount_;

        public boolean hasUCount() {
            return ((bitField0_ & 0x00000002) == 0x00000002);
        }

        public long getUCount() {
            return ucount_;
        }

        private byte memoizedIsInitialized = -1;

        /**
         * Both fields are required. A TimestampCount with a timestamp but no count stores 0 and
         * returns false, and any StatsResult holding it as the response fails its own check too.
         */
        @Override
        public final boolean d() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized == 1) return true;
            if (isInitialized == 0) return false;

            if (!hasUTimestamp()) {
                memoizedIsInitialized = 0;
                return false;
            }
            if (!hasUCount()) {
                memoizedIsInitialized = 0;
                return false;
            }
            memoizedIsInitialized = 1;
            return true;
        }

        /**
         * Fields 1 and 2 are written only when set. Because both are required, a message that
         * passes d() always writes both, followed by the unknown fields.
         */
        @Override
        public void h(
                com.google.b.i_2 output)
                throws IOException {
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                output
                        .M(1, utimestamp_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                output
                        .M(2, ucount_);
            }
            c.h(output);
        }

        /**
         * Uses the same caching in b as the other messages. A message with both fields set adds
         * one entry per field plus its unknown fields.
         */
        @Override
        public int l() {
            int size = b;
            if (size != -1) return size;

            size = 0;
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                size += com.google.b.i_2
                        .i0(1, utimestamp_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                size += com.google.b.i_2
                        .i0(2, ucount_);
            }
            size += c.l();
            return b = size;
        }

        /**
         * Compares presence and, where present, compares the long values with ==, then compares
         * unknown fields.
         */
        @Override
        public boolean equals(final Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof TimestampCount)) {
                return super.equals(obj);
            }
            TimestampCount other = (TimestampCount) obj;

            boolean result = true;
            result = result && (hasUTimestamp() == other.hasUTimestamp());
            if (hasUTimestamp()) {
                result = result && (getUTimestamp()
                        == other.getUTimestamp());
            }
            result = result && (hasUCount() == other.hasUCount());
            if (hasUCount()) {
                result = result && (getUCount()
                        == other.getUCount());
            }
            result = result && c.equals(other.c);
            return result;
        }

        /**
         * Each field number goes in before its value, so swapping the timestamp and count values
         * changes the hash. The first field adds 37*H+1 before its value and the second adds
         * 37*H+2. Longs pass through k0_2.b before they are mixed in.
         */
        @Override
        public int hashCode() {
            if (a != 0) return a;
            int hash = 41;
            hash = (19 * hash) + c().hashCode();
            if (hasUTimestamp()) {
                hash = (+(37 * hash)) + 1;
                hash = (53 * hash) + k0_2.b(
                        getUTimestamp());
            }
            if (hasUCount()) {
                hash = (+(37 * hash)) + 2;
                hash = (53 * hash) + k0_2.b(
                        getUCount());
            }
            hash = (+(29 * hash)) + this.c.hashCode();
            a = hash;
            return hash;
        }

        @Override
        public com.google.b.c_2.a_2 g() {
            return newBuilderForType();
        }

        public Builder newBuilderForType() {
            return newBuilder();
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        /**
         * Starts from an empty builder and merges prototype, so the result holds only the fields
         * that prototype has set. StatsResult.Builder.mergeResponse uses this to merge two
         * responses.
         */
        public static Builder newBuilder(final TimestampCount prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        @Override
        public com.google.b.d_2.a_2 i() {
            return toBuilder();
        }

        public Builder toBuilder() {
            return ((this == DEFAULT_INSTANCE)
                    ? new Builder() : new Builder().mergeFrom(this));
        }

        @Override
        protected com.google.b.c_2.a_2 J(
                j0_2.c_2 parent) {
            return newBuilderForType(parent);
        }

        protected Builder newBuilderForType(j0_2.c_2 parent) {
            return new Builder(parent);
        }

        /**
         * Same bit layout as the message: 0x1 for the timestamp and 0x2 for the count. Each setter
         * sets its bit along with the value.
         */
        public static final class Builder extends
                j0_2.b_2 implements
                com.google.b.f_2 {
            private int bitField0_;
            private long utimestamp_;
            private long ucount_;

            private Builder() {
                maybeForceBuilderInitialization();
            }

            private Builder(
                    j0_2.c_2 parent) {
                super(parent);
                maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
                if (j0_2.d) {
                }
            }

            @Override
            public com.google.b.c_2 C() {
                return getDefaultInstanceForType();
            }

            @Override
            public com.google.b.c_2.a_2 C0(com.google.b.k_2.f_2 field, Object value) {
                return setField(field, value);
            }

            @Override
            protected j0_2.f_2
            H() {
                return StatsProto.timestampCountFieldAccessors
                        .f(
                                TimestampCount.class,
                                Builder.class);
            }

            @Override
            public j0_2.b_2 I(com.google.b.q_2 unknownFields) {
                return mergeUnknownFields(unknownFields);
            }

            @Override
            public j0_2.b_2 J(com.google.b.k_2.f_2 field, Object value) {
                return setField(field, value);
            }

            @Override
            public j0_2.b_2 K(com.google.b.q_2 unknownFields) {
                return setUnknownFields(unknownFields);
            }

            @Override
            public j0_2.b_2 L(com.google.b.k_2.f_2 field, Object value) {
                return addRepeatedField(field, value);
            }

            @Override
            public j0_2.b_2 R() {
                return cloneBuilder();
            }

            public Builder setUTimestamp(long value) {
                bitField0_ |= 0x00000001;
                utimestamp_ = value;
                Q();
                return this;
            }

            /**
             * A TimestampCount with only its count set changes only the count. Merging {count 5}
             * into a builder holding {timestamp 10, count 3} gives {10, 5}.
             */
            public Builder mergeFrom(final TimestampCount other) {
                if (other == TimestampCount.getDefaultInstance()) {
                    return this;
                }
                if (other.hasUTimestamp()) {
                    setUTimestamp(other.getUTimestamp());
                }
                if (other.hasUCount()) {
                    setUCount(other.getUCount());
                }
                mergeUnknownFields(other.c);
                Q();
                return this;
            }

            public Builder mergeFrom(com.google.b.c_2 other) {
                if (other instanceof TimestampCount) {
                    return mergeFrom((TimestampCount) other);
                }
                super.r(other);
                return this;
            }

            public final Builder setUnknownFields(
                    final com.google.b.q_2 unknownFields) {
                return (Builder) super.K(unknownFields);
            }

            /**
             * Same partial-merge behavior on failure as in ChatCount.Builder: whatever was parsed
             * before the error is merged in before the exception is rethrown.
             */
            public Builder mergeFrom(
                    b0_2 input,
                    h0_2 extensionRegistry)
                    throws IOException {
                TimestampCount parsedMessage = null;
                try {
                    parsedMessage = TimestampCount.PARSER.b(input, extensionRegistry);
                } catch (v_2 e) {
                    parsedMessage = (TimestampCount) e.a();
                    throw e.c();
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            public Builder addRepeatedField(com.google.b.k_2.f_2 field, Object value) {
                return (Builder) super.L(field, value);
            }

            @Override
            public com.google.b.c_2.a_2 X1(com.google.b.q_2 unknownFields) {
                return setUnknownFields(unknownFields);
            }

            public Builder setUCount(long value) {
                bitField0_ |= 0x00000002;
                ucount_ = value;
                Q();
                return this;
            }

            @Override
            public com.google.b.d_2.a_2 Y0(b0_2 input, h0_2 extensionRegistry) throws IOException {
                return mergeFrom(input, extensionRegistry);
            }

            public final Builder mergeUnknownFields(
                    final com.google.b.q_2 unknownFields) {
                return (Builder) super.I(unknownFields);
            }

            public Builder setField(com.google.b.k_2.f_2 field, Object value) {
                return (Builder) super.J(field, value);
            }

            @Override
            public com.google.b.c_2.a_2 a3(com.google.b.c_2 other) {
                return mergeFrom(other);
            }

            /**
             * Throws when either field is missing. newBuilder().setUTimestamp(10).build() fails
             * because bit 0x2 is clear.
             */
            public TimestampCount build() {
                TimestampCount result = buildPartial();
                if (!result.d()) {
                    throw com.google.b.a_2.a_3
                            .u(result);
                }
                return result;
            }

            @Override
            public com.google.b.k_2.d_2 c() {
                return StatsProto.timestampCountDescriptor;
            }

            /**
             * Copies both values and translates the bits one to one. The result is not checked, so
             * it may lack a field that build() would require; StatsResult's parser and
             * mergeResponse take this path.
             */
            public TimestampCount buildPartial() {
                TimestampCount result = new TimestampCount(this);
                int from_bitField0_ = bitField0_;
                int to_bitField0_ = 0;
                if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
                    to_bitField0_ |= 0x00000001;
                }
                result.utimestamp_ = utimestamp_;
                if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
                    to_bitField0_ |= 0x00000002;
                }
                result.ucount_ = ucount_;
                result.bitField0_ = to_bitField0_;
                N();
                return result;
            }

            @Override
            public Object clone() {
                return cloneBuilder();
            }

            public Builder cloneBuilder() {
                return (Builder) super.R();
            }

            public TimestampCount getDefaultInstanceForType() {
                return TimestampCount.getDefaultInstance();
            }

            @Override
            public com.google.b.c_2 l() {
                return buildPartial();
            }

            @Override
            public u_2.a_2 n(b0_2 input, h0_2 extensionRegistry) throws IOException {
                return mergeFrom(input, extensionRegistry);
            }

            @Override
            public com.google.b.c_2.a_2 q0(com.google.b.k_2.f_2 field, Object value) {
                return addRepeatedField(field, value);
            }

            @Override
            public com.google.b.a_2.a_3 r(com.google.b.c_2 other) {
                return mergeFrom(other);
            }

            @Override
            public com.google.b.c_2 s() {
                return build();
            }

            @Override
            public com.google.b.a_2.a_3 t(b0_2 input, h0_2 extensionRegistry) throws IOException {
                return mergeFrom(input, extensionRegistry);
            }

            @Override
            public com.google.b.a_2.a_3 v(com.google.b.q_2 unknownFields) {
                return mergeUnknownFields(unknownFields);
            }

            @Override
            public com.google.b.d_2 v1() {
                return build();
            }

            @Override
            public com.google.b.a_2.a_3 y() {
                return cloneBuilder();
            }
        }

        private static final TimestampCount DEFAULT_INSTANCE;

        static {
            DEFAULT_INSTANCE = new TimestampCount();
        }

        public static TimestampCount getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        /**
         * parsePartialFrom performs no required-field check, so a parsed TimestampCount may lack
         * either field until d() is called on it.
         */
        @Deprecated
        public static final com.google.b.g_2<TimestampCount>
                PARSER = new w_2() {
            @Override
            public Object b(b0_2 input,
                            h0_2 extensionRegistry)
                    throws v_2 {
                return parsePartialFrom(input, extensionRegistry);
            }

            public TimestampCount parsePartialFrom(
                    b0_2 input,
                    h0_2 extensionRegistry)
                    throws v_2 {
                return new TimestampCount(input, extensionRegistry);
            }
        };

        @Override
        public com.google.b.g_2<TimestampCount> f() {
            return PARSER;
        }

        @Override
        public com.google.b.c_2
        C() {
            return getDefaultInstanceForType();
        }

        public TimestampCount getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

    }

    /**
     * Holds a timestamp, an OsType and three strings in fields 1 to 5, two repeated ChatCount
     * lists in fields 6 and 7, and four long counters in fields 8 to 11. d() requires every
     * singular field, while the lists may be empty. StatsMessage carries it as field 2.
     */
    public static final class PutStats extends
            j0_2 implements
            com.google.b.f_2 {

        private PutStats(j0_2.b_2<?> builder) {
            super(builder);
        }

        /**
         * Strings start as the empty String and both lists as the shared immutable empty list, so
         * a message with no entries allocates no list.
         */
        private PutStats() {
            utimestamp_ = 0L;
            ostype_ = 0;
            projectid_ = "";
            username_ = "";
            password_ = "";
            chatsSent_ = Collections.emptyList();
            groupchatsSent_ = Collections.emptyList();
            audiocallsOutbound_ = 0L;
            audiocallsFailure_ = 0L;
            videocallsOutbound_ = 0L;
            videocallsFailure_ = 0L;
        }

        @Override
        public final com.google.b.q_2
        a() {
            return this.c;
        }

        private PutStats(
                b0_2 input,
                h0_2 extensionRegistry)
                throws v_2 {
            this();
            // Tracks, for this parse only, which list has been replaced by a fresh ArrayList. Its
            // bits 0x20 and 0x40 are local and unrelated to the 0x20 and 0x40 presence bits for
            // fields 8 and 9 in bitField0_.
            int mutable_bitField0_ = 0;
            com.google.b.q_2.b_2 unknownFields =
                    com.google.b.q_2.b();
            try {
                boolean done = false;
                while (!done) {
                    int tag = input.a();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        default: {
                            if (!H(
                                    input, unknownFields,
                                    extensionRegistry, tag)) {
                                done = true;
                            }
                            break;
                        }
                        case 8: {
                            bitField0_ |= 0x00000001;
                            utimestamp_ = input.n();
                            break;
                        }
                        case 16: {
                            // OsType number 3 has no constant, so it is kept as unknown field 2
                            // instead. hasOsType() then stays false and d() reports false for the
                            // whole message.
                            int rawValue = input.z();
                            @SuppressWarnings("deprecation") OsType value = OsType.valueOf(rawValue);
                            if (value == null) {
                                unknownFields.c(2, rawValue);
                            } else {
                                bitField0_ |= 0x00000002;
                                ostype_ = rawValue;
                            }
                            break;
                        }
                        case 26: {
                            // Tags 26, 34 and 42 are fields 3, 4 and 5 with wire type 2. The raw
                            // value from x() is stored as read, and the getters turn it into a
                            // String on demand.
                            a0_2 bs = input.x();
                            bitField0_ |= 0x00000004;
                            projectid_ = bs;
                            break;
                        }
                        case 34: {
                            a0_2 bs = input.x();
                            bitField0_ |= 0x00000008;
                            username_ = bs;
                            break;
                        }
                        case 42: {
                            a0_2 bs = input.x();
                            bitField0_ |= 0x00000010;
                            password_ = bs;
                            break;
                        }
                        // Tag 50 is field 6 with wire type 2, and each occurrence adds one
                        // ChatCount parsed by ChatCount.PARSER. The first occurrence replaces the
                        // shared empty list with a new ArrayList and records that in
                        // mutable_bitField0_, so later entries append to the same list.
                        case 50: {
                            if (!((mutable_bitField0_ & 0x00000020) == 0x00000020)) {
                                chatsSent_ = new ArrayList<ChatCount>();
                                mutable_bitField0_ |= 0x00000020;
                            }
                            chatsSent_.add(
                                    input.c(ChatCount.PARSER, extensionRegistry));
                            break;
                        }
                        // Tag 58 is field 7 and is handled the same way using local bit 0x40. Both
                        // lists keep their entries in input order.
                        case 58: {
                            if (!((mutable_bitField0_ & 0x00000040) == 0x00000040)) {
                                groupchatsSent_ = new ArrayList<ChatCount>();
                                mutable_bitField0_ |= 0x00000040;
                            }
                            groupchatsSent_.add(
                                    input.c(ChatCount.PARSER, extensionRegistry));
                            break;
                        }
                        // Counter tags 64, 72, 80 and 88 are fields 8 to 11. Their presence bits
                        // are 0x20, 0x40, 0x80 and 0x100, directly after field 5's 0x10, because
                        // the lists have no presence bits.
                        case 64: {
                            bitField0_ |= 0x00000020;
                            audiocallsOutbound_ = input.n();
                            break;
                        }
                        case 72: {
                            bitField0_ |= 0x00000040;
                            audiocallsFailure_ = input.n();
                            break;
                        }
                        case 80: {
                            bitField0_ |= 0x00000080;
                            videocallsOutbound_ = input.n();
                            break;
                        }
                        case 88: {
                            bitField0_ |= 0x00000100;
                            videocallsFailure_ = input.n();
                            break;
                        }
                    }
                }
            } catch (v_2 e) {
                throw e.b(this);
            } catch (IOException e) {
                throw new v_2(
                        e).b(this);
            } finally {
                // Only lists allocated during this parse are wrapped as unmodifiable; a list that
                // never appeared is still the shared empty list, which cannot be changed anyway.
                // This block also runs on failure, so a partly parsed message still ends up with
                // read-only lists.
                if (((mutable_bitField0_ & 0x00000020) == 0x00000020)) {
                    chatsSent_ = Collections.unmodifiableList(chatsSent_);
                }
                if (((mutable_bitField0_ & 0x00000040) == 0x00000040)) {
                    groupchatsSent_ = Collections.unmodifiableList(groupchatsSent_);
                }
                this.c = unknownFields.a();
                T();
            }
        }

        @Override
        protected j0_2.f_2
        L() {
            return StatsProto.putStatsFieldAccessors
                    .f(
                            PutStats.class,
                            Builder.class);
        }

        /**
         * Presence bits cover only the singular fields: 0x1 to 0x10 for fields 1 to 5 and 0x20 to
         * 0x100 for fields 8 to 11. With every field present the mask is 0x1FF.
         */
        private int bitField0_;
        private long utimestamp_;

        public boolean hasUTimestamp() {
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }

        public long getUTimestamp() {
            return utimestamp_;
        }

        private int ostype_;

        public boolean hasOsType() {
            return ((bitField0_ & 0x00000002) == 0x00000002);
        }

        public OsType getOsType() {
            @SuppressWarnings("deprecation") OsType result = OsType.valueOf(ostype_);
            return result == null ? OsType.E_ANDROID : result;
        }

        /**
         * Holds either a String or the raw value stored by the parser or copied from a builder. It
         * is volatile so that a String stored here by one thread's getter is visible to other
         * threads.
         */
        private volatile Object projectid_;

        public boolean hasSProjectid() {
            return ((bitField0_ & 0x00000004) == 0x00000004);
        }

        /**
         * A String is returned directly. A raw value is converted with S(), and when U() returns
         * true the String replaces it so later calls skip the conversion; otherwise each call
         * converts again.
         */
        public String getSProjectid() {
            Object ref = projectid_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                a0_2 bs =
                        (a0_2) ref;
                String s = bs.S();
                if (bs.U()) {
                    projectid_ = s;
                }
                return s;
            }
        }

        private volatile Object username_;

        public boolean hasSUsername() {
            return ((bitField0_ & 0x00000008) == 0x00000008);
        }

        public String getSUsername() {
            Object ref = username_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                a0_2 bs =
                        (a0_2) ref;
                String s = bs.S();
                if (bs.U()) {
                    username_ = s;
                }
                return s;
            }
        }

        private volatile Object password_;

        public boolean hasSPassword() {
            return ((bitField0_ & 0x00000010) == 0x00000010);
        }

        /**
         * Uses the same on-demand conversion as getSProjectid. equals and hashCode call these
         * getters, so comparing or hashing two messages can trigger the conversion and replace the
         * stored raw value.
         */
        public String getSPassword() {
            Object ref = password_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                a0_2 bs =
                        (a0_2) ref;
                String s = bs.S();
                if (bs.U()) {
                    password_ = s;
                }
                return s;
            }
        }

        private List<ChatCount> chatsSent_;

        /**
         * Returns the stored list itself, not a copy. After parsing it is either the shared empty
         * list or an unmodifiable wrapper. After buildPartial without a field builder, it is an
         * unmodifiable wrapper, the shared empty list, or a list also held by another message.
         */
        public List<ChatCount> getDictChatsSentList() {
            return chatsSent_;
        }

        public int getDictChatsSentCount() {
            return chatsSent_.size();
        }

        private List<ChatCount> groupchatsSent_;

        public List<ChatCount> getDictGroupchatsSentList() {
            return groupchatsSent_;
        }

        public int getDictGroupchatsSentCount() {
            return groupchatsSent_.size();
        }

        private long audiocallsOutbound_;

        public boolean hasUAudiocallsOutbound() {
            return ((bitField0_ & 0x00000020) == 0x00000020);
        }

        public long getUAudiocallsOutbound() {
            return audiocallsOutbound_;
        }

        private long audiocallsFailure_;

        public boolean hasUAudiocallsFailure() {
            return ((bitField0_ & 0x00000040) == 0x00000040);
        }

        public long getUAudiocallsFailure() {
            return audiocallsFailure_;
        }

        private long videocallsOutbound_;

        public boolean hasUVideocallsOutbound() {
            return ((bitField0_ & 0x00000080) == 0x00000080);
        }

        public long getUVideocallsOutbound() {
            return videocallsOutbound_;
        }

        private long videocallsFailure_;

        public boolean hasUVideocallsFailure() {
            return ((bitField0_ & 0x00000100) == 0x00000100);
        }

        public long getUVideocallsFailure() {
            return videocallsFailure_;
        }

        private byte memoizedIsInitialized = -1;

        /**
         * Checks fields in number order and caches 0 at the first missing one. With everything set
         * except UVideocallsFailure, only the last check fails. The two lists are never checked,
         * and neither are their ChatCount entries, which have no required fields.
         */
        @Override
        public final boolean d() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized == 1) return true;
            if (isInitialized == 0) return false;

            if (!hasUTimestamp()) {
                memoizedIsInitialized = 0;
                return false;
            }
            if (!hasOsType()) {
                memoizedIsInitialized = 0;
                return false;
            }
            if (!hasSProjectid()) {
                memoizedIsInitialized = 0;
                return false;
            }
            if (!hasSUsername()) {
                memoizedIsInitialized = 0;
                return false;
            }
            if (!hasSPassword()) {
                memoizedIsInitialized = 0;
                return false;
            }
            if (!hasUAudiocallsOutbound()) {
                memoizedIsInitialized = 0;
                return false;
            }
            if (!hasUAudiocallsFailure()) {
                memoizedIsInitialized = 0;
                return false;
            }
            if (!hasUVideocallsOutbound()) {
                memoizedIsInitialized = 0;
                return false;
            }
            if (!hasUVideocallsFailure()) {
                memoizedIsInitialized = 0;
                return false;
            }
            memoizedIsInitialized = 1;
            return true;
        }

        /**
         * Writes fields in number order: the five singular fields if set, then every chat-list
         * entry as its own field 6, every group-list entry as field 7, then the counters and the
         * unknown fields. Strings go through j0_2.G with the stored object in whichever form it
         * has. An empty list writes nothing.
         */
        @Override
        public void h(
                com.google.b.i_2 output)
                throws IOException {
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                output
                        .M(1, utimestamp_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                output
                        .k0(2, ostype_);
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                j0_2.G(output, 3, projectid_);
            }
            if (((bitField0_ & 0x00000008) == 0x00000008)) {
                j0_2.G(output, 4, username_);
            }
            if (((bitField0_ & 0x00000010) == 0x00000010)) {
                j0_2.G(output, 5, password_);
            }
            for (int i = 0; i < chatsSent_.size(); i++) {
                output.n(6, chatsSent_.get(i));
            }
            for (int i = 0; i < groupchatsSent_.size(); i++) {
                output.n(7, groupchatsSent_.get(i));
            }
            if (((bitField0_ & 0x00000020) == 0x00000020)) {
                output
                        .M(8, audiocallsOutbound_);
            }
            if (((bitField0_ & 0x00000040) == 0x00000040)) {
                output
                        .M(9, audiocallsFailure_);
            }
            if (((bitField0_ & 0x00000080) == 0x00000080)) {
                output
                        .M(10, videocallsOutbound_);
            }
            if (((bitField0_ & 0x00000100) == 0x00000100)) {
                output
                        .M(11, videocallsFailure_);
            }
            c.h(output);
        }

        /**
         * Adds up the same entries that h() writes, sizing list entries one by one through R, and
         * caches the total in b. This must stay in step with h() field for field, or the cached
         * size will not match the bytes written.
         */
        @Override
        public int l() {
            int size = b;
            if (size != -1) return size;

            size = 0;
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                size += com.google.b.i_2
                        .i0(1, utimestamp_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                size += com.google.b.i_2
                        .z0(2, ostype_);
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                size += j0_2.w(3, projectid_);
            }
            if (((bitField0_ & 0x00000008) == 0x00000008)) {
                size += j0_2.w(4, username_);
            }
            if (((bitField0_ & 0x00000010) == 0x00000010)) {
                size += j0_2.w(5, password_);
            }
            for (int i = 0; i < chatsSent_.size(); i++) {
                size += com.google.b.i_2
                        .R(6, chatsSent_.get(i));
            }
            for (int i = 0; i < groupchatsSent_.size(); i++) {
                size += com.google.b.i_2
                        .R(7, groupchatsSent_.get(i));
            }
            if (((bitField0_ & 0x00000020) == 0x00000020)) {
                size += com.google.b.i_2
                        .i0(8, audiocallsOutbound_);
            }
            if (((bitField0_ & 0x00000040) == 0x00000040)) {
                size += com.google.b.i_2
                        .i0(9, audiocallsFailure_);
            }
            if (((bitField0_ & 0x00000080) == 0x00000080)) {
                size += com.google.b.i_2
                        .i0(10, videocallsOutbound_);
            }
            if (((bitField0_ & 0x00000100) == 0x00000100)) {
                size += com.google.b.i_2
                        .i0(11, videocallsFailure_);
            }
            size += c.l();
            return b = size;
        }

        /**
         * Lists are compared with List.equals, element by element in order, with no presence
         * check, so two empty lists always match. String fields compare the converted Strings, so
         * a raw value and a String with the same text are equal.
         */
        @Override
        public boolean equals(final Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof PutStats)) {
                return super.equals(obj);
            }
            PutStats other = (PutStats) obj;

            boolean result = true;
            result = result && (hasUTimestamp() == other.hasUTimestamp());
            if (hasUTimestamp()) {
                result = result && (getUTimestamp()
                        == other.getUTimestamp());
            }
            result = result && (hasOsType() == other.hasOsType());
            if (hasOsType()) {
                result = result && ostype_ == other.ostype_;
            }
            result = result && (hasSProjectid() == other.hasSProjectid());
            if (hasSProjectid()) {
                result = result && getSProjectid()
                        .equals(other.getSProjectid());
            }
            result = result && (hasSUsername() == other.hasSUsername());
            if (hasSUsername()) {
                result = result && getSUsername()
                        .equals(other.getSUsername());
            }
            result = result && (hasSPassword() == other.hasSPassword());
            if (hasSPassword()) {
                result = result && getSPassword()
                        .equals(other.getSPassword());
            }
            result = result && getDictChatsSentList()
                    .equals(other.getDictChatsSentList());
            result = result && getDictGroupchatsSentList()
                    .equals(other.getDictGroupchatsSentList());
            result = result && (hasUAudiocallsOutbound() == other.hasUAudiocallsOutbound());
            if (hasUAudiocallsOutbound()) {
                result = result && (getUAudiocallsOutbound()
                        == other.getUAudiocallsOutbound());
            }
            result = result && (hasUAudiocallsFailure() == other.hasUAudiocallsFailure());
            if (hasUAudiocallsFailure()) {
                result = result && (getUAudiocallsFailure()
                        == other.getUAudiocallsFailure());
            }
            result = result && (hasUVideocallsOutbound() == other.hasUVideocallsOutbound());
            if (hasUVideocallsOutbound()) {
                result = result && (getUVideocallsOutbound()
                        == other.getUVideocallsOutbound());
            }
            result = result && (hasUVideocallsFailure() == other.hasUVideocallsFailure());
            if (hasUVideocallsFailure()) {
                result = result && (getUVideocallsFailure()
                        == other.getUVideocallsFailure());
            }
            result = result && c.equals(other.c);
            return result;
        }

        /**
         * Each list contributes only when it has entries, so an empty list leaves the hash
         * unchanged; this matches equals treating empty lists alike. Otherwise field number 6 or 7
         * goes in first, then the list's own hashCode, which depends on entry order.
         */
        @Override
        public int hashCode() {
            if (a != 0) return a;
            int hash = 41;
            hash = (19 * hash) + c().hashCode();
            if (hasUTimestamp()) {
                hash = (+(37 * hash)) + 1;
                hash = (53 * hash) + k0_2.b(
                        getUTimestamp());
            }
            if (hasOsType()) {
                hash = (+(37 * hash)) + 2;
                hash = (53 * hash) + ostype_;
            }
            if (hasSProjectid()) {
                hash = (+(37 * hash)) + 3;
                hash = (53 * hash) + getSProjectid().hashCode();
            }
            if (hasSUsername()) {
                hash = (+(37 * hash)) + 4;
                hash = (53 * hash) + getSUsername().hashCode();
            }
            if (hasSPassword()) {
                hash = (+(37 * hash)) + 5;
                hash = (53 * hash) + getSPassword().hashCode();
            }
            if (getDictChatsSentCount() > 0) {
                hash = (+(37 * hash)) + 6;
                hash = (53 * hash) + getDictChatsSentList().hashCode();
            }
            if (getDictGroupchatsSentCount() > 0) {
                hash = (+(37 * hash)) + 7;
                hash = (53 * hash) + getDictGroupchatsSentList().hashCode();
            }
            if (hasUAudiocallsOutbound()) {
                hash = (+(37 * hash)) + 8;
                hash = (53 * hash) + k0_2.b(
                        getUAudiocallsOutbound());
            }
            if (hasUAudiocallsFailure()) {
                hash = (+(37 * hash)) + 9;
                hash = (53 * hash) + k0_2.b(
                        getUAudiocallsFailure());
            }
            if (hasUVideocallsOutbound()) {
                hash = (+(37 * hash)) + 10;
                hash = (53 * hash) + k0_2.b(
                        getUVideocallsOutbound());
            }
            if (hasUVideocallsFailure()) {
                hash = (+(37 * hash)) + 11;
                hash = (53 * hash) + k0_2.b(
                        getUVideocallsFailure());
            }
            hash = (+(29 * hash)) + this.c.hashCode();
            a = hash;
            return hash;
        }

        @Override
        public com.google.b.c_2.a_2 g() {
            return newBuilderForType();
        }

        public Builder newBuilderForType() {
            return newBuilder();
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        /**
         * Starts from an empty builder and merges prototype, sharing its lists and stored strings
         * as described in mergeFrom.
         */
        public static Builder newBuilder(final PutStats prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        @Override
        public com.google.b.d_2.a_2 i() {
            return toBuilder();
        }

        /**
         * For a non-default instance, the builder starts out sharing this message's lists and
         * stored string objects rather than copying them. A later merge that appends to a list
         * copies that list first, so this message is not changed.
         */
        public Builder toBuilder() {
            return ((this == DEFAULT_INSTANCE)
                    ? new Builder() : new Builder().mergeFrom(this));
        }

        @Override
        protected com.google.b.c_2.a_2 J(
                j0_2.c_2 parent) {
            return newBuilderForType(parent);
        }

        protected Builder newBuilderForType(j0_2.c_2 parent) {
            return new Builder(parent);
        }

        /**
         * Uses a wider bit layout than the message: 0x1 to 0x10 for fields 1 to 5, and 0x80 to
         * 0x400 for the four counters. Bits 0x20 and 0x40 mark that chatsSent_ or groupchatsSent_
         * is a private ArrayList this builder may change in place; those two bits say nothing
         * about presence.
         */
        public static final class Builder extends
                j0_2.b_2 implements
                com.google.b.f_2 {
            private int bitField0_;
            private long utimestamp_;
            /**
             * Null until getChatsSentFieldBuilder runs. Once it is set, the list is held there and
             * chatsSent_ is null, so every list access in this builder checks this field first.
             */
            private l_2<ChatCount, ChatCount.Builder, Object> chatsSentBuilder_;
            private l_2<ChatCount, ChatCount.Builder, Object> groupchatsSentBuilder_;
            private long audiocallsOutbound_;
            private long audiocallsFailure_;
            private long videocallsOutbound_;
            private long videocallsFailure_;
            private int ostype_ = 0;
            private Object projectid_ = "";
            private Object username_ = "";
            private Object password_ = "";
            private List<ChatCount> chatsSent_ =
                    Collections.emptyList();
            private List<ChatCount> groupchatsSent_ =
                    Collections.emptyList();

            private Builder() {
                maybeForceBuilderInitialization();
            }

            private Builder(
                    j0_2.c_2 parent) {
                super(parent);
                maybeForceBuilderInitialization();
            }

            /**
             * Hands the current list and its ownership bit to a new field builder, then nulls
             * chatsSent_ so that the list is held in one place only. In this class it is reached
             * only when j0_2.d is set, either from maybeForceBuilderInitialization or after
             * mergeFrom releases the old field builder.
             */
            private l_2<
                    ChatCount, ChatCount.Builder, Object>
            getChatsSentFieldBuilder() {
                if (chatsSentBuilder_ == null) {
                    chatsSentBuilder_ = new l_2<
                            ChatCount, ChatCount.Builder, Object>(
                            chatsSent_,
                            ((bitField0_ & 0x00000020) == 0x00000020),
                            P(),
                            O());
                    chatsSent_ = null;
                }
                return chatsSentBuilder_;
            }

            /**
             * Copy-on-write for the group list. While bit 0x40 is clear, groupchatsSent_ may be
             * the shared empty list or a list from another message, so it is copied into a new
             * ArrayList before any in-place change and the bit is set. A second call does nothing.
             */
            private void ensureGroupchatsSentIsMutable() {
                if (!((bitField0_ & 0x00000040) == 0x00000040)) {
                    groupchatsSent_ = new ArrayList<ChatCount>(groupchatsSent_);
                    bitField0_ |= 0x00000040;
                }
            }

            /**
             * Does the same as getChatsSentFieldBuilder for the group list: it passes bit 0x40 as
             * the ownership flag and nulls groupchatsSent_.
             */
            private l_2<
                    ChatCount, ChatCount.Builder, Object>
            getGroupchatsSentFieldBuilder() {
                if (groupchatsSentBuilder_ == null) {
                    groupchatsSentBuilder_ = new l_2<
                            ChatCount, ChatCount.Builder, Object>(
                            groupchatsSent_,
                            ((bitField0_ & 0x00000040) == 0x00000040),
                            P(),
                            O());
                    groupchatsSent_ = null;
                }
                return groupchatsSentBuilder_;
            }

            /**
             * When j0_2.d is set, both list field builders are created during construction, so
             * chatsSent_ and groupchatsSent_ start out null; otherwise nothing happens here.
             */
            private void maybeForceBuilderInitialization() {
                if (j0_2.d) {
                    getChatsSentFieldBuilder();
                    getGroupchatsSentFieldBuilder();
                }
            }

            /**
             * Example: after merging a message with [A] into an empty builder, chatsSent_ is that
             * message's list and bit 0x20 is clear. Merging [B] then copies it into a new
             * ArrayList [A], sets 0x20 and appends, giving [A, B] without touching the first
             * message.
             */
            private void ensureChatsSentIsMutable() {
                if (!((bitField0_ & 0x00000020) == 0x00000020)) {
                    chatsSent_ = new ArrayList<ChatCount>(chatsSent_);
                    bitField0_ |= 0x00000020;
                }
            }

            @Override
            public com.google.b.c_2 C() {
                return getDefaultInstanceForType();
            }

            @Override
            public com.google.b.c_2.a_2 C0(com.google.b.k_2.f_2 field, Object value) {
                return setField(field, value);
            }

            @Override
            protected j0_2.f_2
            H() {
                return StatsProto.putStatsFieldAccessors
                        .f(
                                PutStats.class,
                                Builder.class);
            }

            @Override
            public j0_2.b_2 I(com.google.b.q_2 unknownFields) {
                return mergeUnknownFields(unknownFields);
            }

            @Override
            public j0_2.b_2 J(com.google.b.k_2.f_2 field, Object value) {
                return setField(field, value);
            }

            @Override
            public j0_2.b_2 K(com.google.b.q_2 unknownFields) {
                return setUnknownFields(unknownFields);
            }

            @Override
            public j0_2.b_2 L(com.google.b.k_2.f_2 field, Object value) {
                return addRepeatedField(field, value);
            }

            @Override
            public j0_2.b_2 R() {
                return cloneBuilder();
            }

            public Builder setUTimestamp(long value) {
                bitField0_ |= 0x00000001;
                utimestamp_ = value;
                Q();
                return this;
            }

            /**
             * Null throws NullPointerException. Otherwise it stores the constant's number, for
             * example 2 for E_WEB, and sets bit 0x2.
             */
            public Builder setOsType(OsType value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000002;
                ostype_ = value.a();
                Q();
                return this;
            }

            /**
             * Singular fields set in other overwrite this builder's values. The three strings copy
             * other's stored object as is, raw or String, without converting it. Lists are
             * appended to rather than replaced, and the counters go through their setters, which
             * set the builder's bits 0x80 to 0x400.
             */
            public Builder mergeFrom(final PutStats other) {
                if (other == PutStats.getDefaultInstance()) {
                    return this;
                }
                if (other.hasUTimestamp()) {
                    setUTimestamp(other.getUTimestamp());
                }
                if (other.hasOsType()) {
                    setOsType(other.getOsType());
                }
                if (other.hasSProjectid()) {
                    bitField0_ |= 0x00000004;
                    projectid_ = other.projectid_;
                    Q();
                }
                if (other.hasSUsername()) {
                    bitField0_ |= 0x00000008;
                    username_ = other.username_;
                    Q();
                }
                if (other.hasSPassword()) {
                    bitField0_ |= 0x00000010;
                    password_ = other.password_;
                    Q();
                }
                // Without a field builder, if other has entries and this list is empty, other's
                // list is taken by reference and 0x20 is cleared so that a later append copies it.
                // If both lists have entries, this list is made private if needed and other's
                // entries are appended, so [A] merged with [B, C] gives [A, B, C].
                if (chatsSentBuilder_ == null) {
                    if (!other.chatsSent_.isEmpty()) {
                        if (chatsSent_.isEmpty()) {
                            chatsSent_ = other.chatsSent_;
                            bitField0_ = (bitField0_ & ~0x00000020);
                        } else {
                            ensureChatsSentIsMutable();
                            chatsSent_.addAll(other.chatsSent_);
                        }
                        Q();
                    }
                } else {
                    // With a field builder, other's entries go to chatsSentBuilder_.c(). Only when
                    // e() returns true is the field builder released with d() and replaced by
                    // other's list, after which a new field builder is made if j0_2.d is set.
                    if (!other.chatsSent_.isEmpty()) {
                        if (chatsSentBuilder_.e()) {
                            chatsSentBuilder_.d();
                            chatsSentBuilder_ = null;
                            chatsSent_ = other.chatsSent_;
                            bitField0_ = (bitField0_ & ~0x00000020);
                            chatsSentBuilder_ =
                                    j0_2.d
                                            ? getChatsSentFieldBuilder() : null;
                        } else {
                            chatsSentBuilder_.c(other.chatsSent_);
                        }
                    }
                }
                // The group list follows the same rules as the chat list above, using bit 0x40,
                // ensureGroupchatsSentIsMutable and groupchatsSentBuilder_.
                if (groupchatsSentBuilder_ == null) {
                    if (!other.groupchatsSent_.isEmpty()) {
                        if (groupchatsSent_.isEmpty()) {
                            groupchatsSent_ = other.groupchatsSent_;
                            bitField0_ = (bitField0_ & ~0x00000040);
                        } else {
                            ensureGroupchatsSentIsMutable();
                            groupchatsSent_.addAll(other.groupchatsSent_);
                        }
                        Q();
                    }
                } else {
                    if (!other.groupchatsSent_.isEmpty()) {
                        if (groupchatsSentBuilder_.e()) {
                            groupchatsSentBuilder_.d();
                            groupchatsSentBuilder_ = null;
                            groupchatsSent_ = other.groupchatsSent_;
                            bitField0_ = (bitField0_ & ~0x00000040);
                            groupchatsSentBuilder_ =
                                    j0_2.d
                                            ? getGroupchatsSentFieldBuilder() : null;
                        } else {
                            groupchatsSentBuilder_.c(other.groupchatsSent_);
                        }
                    }
                }
                if (other.hasUAudiocallsOutbound()) {
                    setUAudiocallsOutbound(other.getUAudiocallsOutbound());
                }
                if (other.hasUAudiocallsFailure()) {
                    setUAudiocallsFailure(other.getUAudiocallsFailure());
                }
                if (other.hasUVideocallsOutbound()) {
                    setUVideocallsOutbound(other.getUVideocallsOutbound());
                }
                if (other.hasUVideocallsFailure()) {
                    setUVideocallsFailure(other.getUVideocallsFailure());
                }
                mergeUnknownFields(other.c);
                Q();
                return this;
            }

            @Override
            public com.google.b.c_2.a_2 X1(com.google.b.q_2 unknownFields) {
                return setUnknownFields(unknownFields);
            }

            public Builder mergeFrom(com.google.b.c_2 other) {
                if (other instanceof PutStats) {
                    return mergeFrom((PutStats) other);
                }
                super.r(other);
                return this;
            }

            @Override
            public com.google.b.d_2.a_2 Y0(b0_2 input, h0_2 extensionRegistry) throws IOException {
                return mergeFrom(input, extensionRegistry);
            }

            public final Builder setUnknownFields(
                    final com.google.b.q_2 unknownFields) {
                return (Builder) super.K(unknownFields);
            }

            public Builder mergeFrom(
                    b0_2 input,
                    h0_2 extensionRegistry)
                    throws IOException {
                PutStats parsedMessage = null;
                try {
                    parsedMessage = PutStats.PARSER.b(input, extensionRegistry);
                } catch (v_2 e) {
                    parsedMessage = (PutStats) e.a();
                    throw e.c();
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            @Override
            public com.google.b.c_2.a_2 a3(com.google.b.c_2 other) {
                return mergeFrom(other);
            }

            public Builder addRepeatedField(com.google.b.k_2.f_2 field, Object value) {
                return (Builder) super.L(field, value);
            }

            @Override
            public com.google.b.k_2.d_2 c() {
                return StatsProto.putStatsDescriptor;
            }

            /**
             * Sets builder bit 0x80. The failure and video counter setters below use 0x100, 0x200
             * and 0x400, so any new builder-only bit must go above 0x400 or the translation in
             * buildPartial must change.
             */
            public Builder setUAudiocallsOutbound(long value) {
                bitField0_ |= 0x00000080;
                audiocallsOutbound_ = value;
                Q();
                return this;
            }

            @Override
            public Object clone() {
                return cloneBuilder();
            }

            public final Builder mergeUnknownFields(
                    final com.google.b.q_2 unknownFields) {
                return (Builder) super.I(unknownFields);
            }

            public Builder setField(com.google.b.k_2.f_2 field, Object value) {
                return (Builder) super.J(field, value);
            }

            public Builder setUAudiocallsFailure(long value) {
                bitField0_ |= 0x00000100;
                audiocallsFailure_ = value;
                Q();
                return this;
            }

            public Builder setUVideocallsOutbound(long value) {
                bitField0_ |= 0x00000200;
                videocallsOutbound_ = value;
                Q();
                return this;
            }

            public Builder setUVideocallsFailure(long value) {
                bitField0_ |= 0x00000400;
                videocallsFailure_ = value;
                Q();
                return this;
            }

            /**
             * Throws when any singular field is missing, for example a builder with everything but
             * SPassword. Empty lists never cause a failure.
             */
            public PutStats build() {
                PutStats result = buildPartial();
                if (!result.d()) {
                    throw com.google.b.a_2.a_3
                            .u(result);
                }
                return result;
            }

            /**
             * Example of the bit translation: a builder with every field set and both lists owned
             * has mask 0x7FF. Bits 0x1 to 0x10 carry over, 0x20 and 0x40 are dropped, and 0x780
             * becomes 0x1E0, giving 0x1FF in the message. String fields pass to the message by
             * reference in their stored form.
             */
            public PutStats buildPartial() {
                PutStats result = new PutStats(this);
                int from_bitField0_ = bitField0_;
                int to_bitField0_ = 0;
                if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
                    to_bitField0_ |= 0x00000001;
                }
                result.utimestamp_ = utimestamp_;
                if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
                    to_bitField0_ |= 0x00000002;
                }
                result.ostype_ = ostype_;
                if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
                    to_bitField0_ |= 0x00000004;
                }
                result.projectid_ = projectid_;
                if (((from_bitField0_ & 0x00000008) == 0x00000008)) {
                    to_bitField0_ |= 0x00000008;
                }
                result.username_ = username_;
                if (((from_bitField0_ & 0x00000010) == 0x00000010)) {
                    to_bitField0_ |= 0x00000010;
                }
                result.password_ = password_;
                // If this builder owns its list, the list is wrapped as unmodifiable and 0x20 is
                // cleared before the message gets it. The next append in this builder then copies
                // the list instead of changing the built message's list.
                if (chatsSentBuilder_ == null) {
                    if (((bitField0_ & 0x00000020) == 0x00000020)) {
                        chatsSent_ = Collections.unmodifiableList(chatsSent_);
                        bitField0_ = (bitField0_ & ~0x00000020);
                    }
                    result.chatsSent_ = chatsSent_;
                } else {
                    result.chatsSent_ = chatsSentBuilder_.f();
                }
                if (groupchatsSentBuilder_ == null) {
                    if (((bitField0_ & 0x00000040) == 0x00000040)) {
                        groupchatsSent_ = Collections.unmodifiableList(groupchatsSent_);
                        bitField0_ = (bitField0_ & ~0x00000040);
                    }
                    result.groupchatsSent_ = groupchatsSent_;
                } else {
                    result.groupchatsSent_ = groupchatsSentBuilder_.f();
                }
                // The builder keeps two list bits, so the call counters sit two bits higher than in the message.
                if (((from_bitField0_ & 0x00000080) == 0x00000080)) {
                    to_bitField0_ |= 0x00000020;
                }
                result.audiocallsOutbound_ = audiocallsOutbound_;
                if (((from_bitField0_ & 0x00000100) == 0x00000100)) {
                    to_bitField0_ |= 0x00000040;
                }
                result.audiocallsFailure_ = audiocallsFailure_;
                if (((from_bitField0_ & 0x00000200) == 0x00000200)) {
                    to_bitField0_ |= 0x00000080;
                }
                result.videocallsOutbound_ = videocallsOutbound_;
                if (((from_bitField0_ & 0x00000400) == 0x00000400)) {
                    to_bitField0_ |= 0x00000100;
                }
                result.videocallsFailure_ = videocallsFailure_;
                result.bitField0_ = to_bitField0_;
                N();
                return result;
            }

            /**
             * Returns buildPartial() without checks, unlike s() and v1(), which call build() and
             * throw when a singular field is missing.
             */
            @Override
            public com.google.b.c_2 l() {
                return buildPartial();
            }

            public Builder cloneBuilder() {
                return (Builder) super.R();
            }

            public PutStats getDefaultInstanceForType() {
                return PutStats.getDefaultInstance();
            }

            @Override
            public u_2.a_2 n(b0_2 input, h0_2 extensionRegistry) throws IOException {
                return mergeFrom(input, extensionRegistry);
            }

            @Override
            public com.google.b.c_2.a_2 q0(com.google.b.k_2.f_2 field, Object value) {
                return addRepeatedField(field, value);
            }

            @Override
            public com.google.b.a_2.a_3 r(com.google.b.c_2 other) {
                return mergeFrom(other);
            }

            @Override
            public com.google.b.c_2 s() {
                return build();
            }

            @Override
            public com.google.b.a_2.a_3 t(b0_2 input, h0_2 extensionRegistry) throws IOException {
                return mergeFrom(input, extensionRegistry);
            }

            @Override
            public com.google.b.a_2.a_3 v(com.google.b.q_2 unknownFields) {
                return mergeUnknownFields(unknownFields);
            }

            @Override
            public com.google.b.d_2 v1() {
                return build();
            }

            @Override
            public com.google.b.a_2.a_3 y() {
                return cloneBuilder();
            }
        }

        private static final PutStats DEFAULT_INSTANCE;

        static {
            DEFAULT_INSTANCE = new PutStats();
        }

        public static PutStats getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        /**
         * parsePartialFrom skips the required-field check, so a parsed PutStats can lack any of
         * its nine required fields. Call d() before relying on them.
         */
        @Deprecated
        public static final com.google.b.g_2<PutStats>
                PARSER = new w_2() {
            @Override
            public Object b(b0_2 input,
                            h0_2 extensionRegistry)
                    throws v_2 {
                return parsePartialFrom(input, extensionRegistry);
            }

            public PutStats parsePartialFrom(
                    b0_2 input,
                    h0_2 extensionRegistry)
                    throws v_2 {
                return new PutStats(input, extensionRegistry);
            }
        };

        @Override
        public com.google.b.g_2<PutStats> f() {
            return PARSER;
        }

        @Override
        public com.google.b.c_2
        C() {
            return getDefaultInstanceForType();
        }

        public PutStats getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

    }

    /**
     * Holds one required field 1 with a ReturnCode number. StatsMessage carries it as field 3.
     */
    public static final class ReturnCodeMessage extends
            j0_2 implements
            com.google.b.f_2 {

        private ReturnCodeMessage(j0_2.b_2<?> builder) {
            super(builder);
        }

        private ReturnCodeMessage() {
            retcode_ = 0;
        }

        @Override
        public final com.google.b.q_2
        a() {
            return this.c;
        }

        private ReturnCodeMessage(
                b0_2 input,
                h0_2 extensionRegistry)
                throws v_2 {
            this();
            com.google.b.q_2.b_2 unknownFields =
                    com.google.b.q_2.b();
            try {
                boolean done = false;
                while (!done) {
                    int tag = input.a();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        default: {
                            if (!H(
                                    input, unknownFields,
                                    extensionRegistry, tag)) {
                                done = true;
                            }
                            break;
                        }
                        case 8: {
                            // A number with no constant, such as 404, goes to unknown field 1 and
                            // leaves bit 0x1 clear, so the parsed message fails d().
                            int rawValue = input.z();
                            @SuppressWarnings("deprecation") ReturnCode value = ReturnCode.valueOf(rawValue);
                            if (value == null) {
                                unknownFields.c(1, rawValue);
                            } else {
                                bitField0_ |= 0x00000001;
                                retcode_ = rawValue;
                            }
                            break;
                        }
                    }
                }
            } catch (v_2 e) {
                throw e.b(this);
            } catch (IOException e) {
                throw new v_2(
                        e).b(this);
            } finally {
                this.c = unknownFields.a();
                T();
            }
        }

        @Override
        protected j0_2.f_2
        L() {
            return StatsProto.returnCodeMessageFieldAccessors
                    .f(
                            ReturnCodeMessage.class,
                            Builder.class);
        }

        private int bitField0_;
        private int retcode_;

        public boolean hasRetcode() {
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }

        /**
         * An unset retcode_ is 0, which maps to E_UNKNOWN_RETURN_CODE; the fallback returns the
         * same constant for any stored number without a constant.
         */
        public ReturnCode getRetcode() {
            @SuppressWarnings("deprecation") ReturnCode result = ReturnCode.valueOf(retcode_);
            return result == null ? ReturnCode.E_UNKNOWN_RETURN_CODE : result;
        }

        private byte memoizedIsInitialized = -1;

        /**
         * Requires only the return code. A default instance, or a message whose parsed code had no
         * constant, fails this check.
         */
        @Override
        public final boolean d() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized == 1) return true;
            if (isInitialized == 0) return false;

            if (!hasRetcode()) {
                memoizedIsInitialized = 0;
                return false;
            }
            memoizedIsInitialized = 1;
            return true;
        }

        /**
         * Writes field 1 through k0 when bit 0x1 is set, then writes the unknown fields, which may
         * hold an unmatched code read earlier.
         */
        @Override
        public void h(
                com.google.b.i_2 output)
                throws IOException {
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                output
                        .k0(1, retcode_);
            }
            c.h(output);
        }

        @Override
        public int l() {
            int size = b;
            if (size != -1) return size;

            size = 0;
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                size += com.google.b.i_2
                        .z0(1, retcode_);
            }
            size += c.l();
            return b = size;
        }

        @Override
        public boolean equals(final Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof ReturnCodeMessage)) {
                return super.equals(obj);
            }
            ReturnCodeMessage other = (ReturnCodeMessage) obj;

            boolean result = true;
            result = result && (hasRetcode() == other.hasRetcode());
            if (hasRetcode()) {
                result = result && retcode_ == other.retcode_;
            }
            result = result && c.equals(other.c);
            return result;
        }

        /**
         * Worked example with retcode 200, where X is c().hashCode(): the hash starts at 41 and
         * becomes 19*41+X = 779+X. It then becomes 37*(779+X)+1, then 53 times that plus 200, and
         * finally 29 times that plus the unknown fields' hash, all in wrapping int arithmetic.
         */
        @Override
        public int hashCode() {
            if (a != 0) return a;
            int hash = 41;
            hash = (19 * hash) + c().hashCode();
            if (hasRetcode()) {
                hash = (+(37 * hash)) + 1;
                hash = (53 * hash) + retcode_;
            }
            hash = (+(29 * hash)) + this.c.hashCode();
            a = hash;
            return hash;
        }

        @Override
        public com.google.b.c_2.a_2 g() {
            return newBuilderForType();
        }

        public Builder newBuilderForType() {
            return newBuilder();
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static Builder newBuilder(final ReturnCodeMessage prototype) {
            return DEFAULT_INSTANCE.toBuilder()
                    .mergeFrom(prototype);
        }

        @Override
        public com.google.b.d_2.a_2 i() {
            return toBuilder();
        }

        public Builder toBuilder() {
            return ((this == DEFAULT_INSTANCE)
                    ? new Builder() : new Builder().mergeFrom(this));
        }

        @Override
        protected com.google.b.c_2.a_2 J(
                j0_2.c_2 parent) {
            return newBuilderForType(parent);
        }

        protected Builder newBuilderForType(j0_2.c_2 parent) {
            return new Builder(parent);
        }

        /**
         * Single field with bit 0x1 in both the builder and the message, so buildPartial copies
         * the bit unchanged.
         */
        public static final class Builder extends
                j0_2.b_2 implements
                com.google.b.f_2 {
            private int bitField0_;
            private int retcode_ = 0;

            private Builder() {
                maybeForceBuilderInitialization();
            }

            private Builder(
                    j0_2.c_2 parent) {
                super(parent);
                maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
                if (j0_2.d) {
                }
            }

            @Override
            public com.google.b.c_2 C() {
                return getDefaultInstanceForType();
            }

            @Override
            public com.google.b.c_2.a_2 C0(com.google.b.k_2.f_2 field, Object value) {
                return setField(field, value);
            }

            @Override
            protected j0_2.f_2
            H() {
                return StatsProto.returnCodeMessageFieldAccessors
                        .f(
                                ReturnCodeMessage.class,
                                Builder.class);
            }

            @Override
            public j0_2.b_2 I(com.google.b.q_2 unknownFields) {
                return mergeUnknownFields(unknownFields);
            }

            @Override
            public j0_2.b_2 J(com.google.b.k_2.f_2 field, Object value) {
                return setField(field, value);
            }

            @Override
            public j0_2.b_2 K(com.google.b.q_2 unknownFields) {
                return setUnknownFields(unknownFields);
            }

            @Override
            public j0_2.b_2 L(com.google.b.k_2.f_2 field, Object value) {
                return addRepeatedField(field, value);
            }

            @Override
            public j0_2.b_2 R() {
                return cloneBuilder();
            }

            /**
             * Overwrites the code only when other has one; an other with only unknown fields
             * contributes just those.
             */
            public Builder mergeFrom(final ReturnCodeMessage other) {
                if (other == ReturnCodeMessage.getDefaultInstance()) {
                    return this;
                }
                if (other.hasRetcode()) {
                    setRetcode(other.getRetcode());
                }
                mergeUnknownFields(other.c);
                Q();
                return this;
            }

            /**
             * Null throws before any change. E_401_UNAUTHORIZED stores 401 and sets bit 0x1.
             */
            public Builder setRetcode(ReturnCode value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000001;
                retcode_ = value.a();
                Q();
                return this;
            }

            public Builder mergeFrom(com.google.b.c_2 other) {
                if (other instanceof ReturnCodeMessage) {
                    return mergeFrom((ReturnCodeMessage) other);
                }
                super.r(other);
                return this;
            }

            public final Builder setUnknownFields(
                    final com.google.b.q_2 unknownFields) {
                return (Builder) super.K(unknownFields);
            }

            public Builder mergeFrom(
                    b0_2 input,
                    h0_2 extensionRegistry)
                    throws IOException {
                ReturnCodeMessage parsedMessage = null;
                try {
                    parsedMessage = ReturnCodeMessage.PARSER.b(input, extensionRegistry);
                } catch (v_2 e) {
                    parsedMessage = (ReturnCodeMessage) e.a();
                    throw e.c();
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            public Builder addRepeatedField(com.google.b.k_2.f_2 field, Object value) {
                return (Builder) super.L(field, value);
            }

            @Override
            public com.google.b.c_2.a_2 X1(com.google.b.q_2 unknownFields) {
                return setUnknownFields(unknownFields);
            }

            public final Builder mergeUnknownFields(
                    final com.google.b.q_2 unknownFields) {
                return (Builder) super.I(unknownFields);
            }

            @Override
            public com.google.b.d_2.a_2 Y0(b0_2 input, h0_2 extensionRegistry) throws IOException {
                return mergeFrom(input, extensionRegistry);
            }

            public Builder setField(com.google.b.k_2.f_2 field, Object value) {
                return (Builder) super.J(field, value);
            }

            /**
             * Throws unless setRetcode was called or a merge supplied a code.
             */
            public ReturnCodeMessage build() {
                ReturnCodeMessage result = buildPartial();
                if (!result.d()) {
                    throw com.google.b.a_2.a_3
                            .u(result);
                }
                return result;
            }

            @Override
            public com.google.b.c_2.a_2 a3(com.google.b.c_2 other) {
                return mergeFrom(other);
            }

            /**
             * Copies the code and its bit with no check, so the result can be the unset state that
             * build() rejects.
             */
            public ReturnCodeMessage buildPartial() {
                ReturnCodeMessage result = new ReturnCodeMessage(this);
                int from_bitField0_ = bitField0_;
                int to_bitField0_ = 0;
                if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
                    to_bitField0_ |= 0x00000001;
                }
                result.retcode_ = retcode_;
                result.bitField0_ = to_bitField0_;
                N();
                return result;
            }

            @Override
            public com.google.b.k_2.d_2 c() {
                return StatsProto.returnCodeMessageDescriptor;
            }

            public Builder cloneBuilder() {
                return (Builder) super.R();
            }

            @Override
            public Object clone() {
                return cloneBuilder();
            }

            public ReturnCodeMessage getDefaultInstanceForType() {
                return ReturnCodeMessage.getDefaultInstance();
            }

            @Override
            public com.google.b.c_2 l() {
                return buildPartial();
            }

            @Override
            public u_2.a_2 n(b0_2 input, h0_2 extensionRegistry) throws IOException {
                return mergeFrom(input, extensionRegistry);
            }

            @Override
            public com.google.b.c_2.a_2 q0(com.google.b.k_2.f_2 field, Object value) {
                return addRepeatedField(field, value);
            }

            @Override
            public com.google.b.a_2.a_3 r(com.google.b.c_2 other) {
                return mergeFrom(other);
            }

            @Override
            public com.google.b.c_2 s() {
                return build();
            }

            @Override
            public com.google.b.a_2.a_3 t(b0_2 input, h0_2 extensionRegistry) throws IOException {
                return mergeFrom(input, extensionRegistry);
            }

            @Override
            public com.google.b.a_2.a_3 v(com.google.b.q_2 unknownFields) {
                return mergeUnknownFields(unknownFields);
            }

            @Override
            public com.google.b.d_2 v1() {
                return build();
            }

            @Override
            public com.google.b.a_2.a_3 y() {
                return cloneBuilder();
            }
        }

        private static final ReturnCodeMessage DEFAULT_INSTANCE;

        static {
            DEFAULT_INSTANCE = new ReturnCodeMessage();
        }

        public static ReturnCodeMessage getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        /**
         * Parsing does not check the required field, so a ReturnCodeMessage holding an unmatched
         * code parses without error but fails d().
         */
        @Deprecated
        public static final com.google.b.g_2<ReturnCodeMessage>
                PARSER = new w_2() {
            @Override
            public Object b(b0_2 input,
                            h0_2 extensionRegistry)
                    throws v_2 {
                return parsePartialFrom(input, extensionRegistry);
            }

            public ReturnCodeMessage parsePartialFrom(
                    b0_2 input,
                    h0_2 extensionRegistry)
                    throws v_2 {
                return new ReturnCodeMessage(input, extensionRegistry);
            }
        };

        @Override
        public com.google.b.g_2<ReturnCodeMessage> f() {
            return PARSER;
        }

        @Override
        public com.google.b.c_2
        C() {
            return getDefaultInstanceForType();
        }

        public ReturnCodeMessage getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

    }

    /**
     * Six required fields: a StatType (1), two longs read as start and end (2 and 3) and three
     * strings (4 to 6). Unlike PutStats, tag 50 here is the string field 6, not a list entry, so
     * the same tag means different things in the two types. StatsMessage carries it as field 4.
     */
    public static final class GetStats extends
            j0_2 implements
            com.google.b.f_2 {

        private GetStats(j0_2.b_2<?> builder) {
            super(builder);
        }

        private GetStats() {
            stattype_ = 0;
            start_ = 0L;
            end_ = 0L;
            projectid_ = "";
            username_ = "";
            password_ = "";
        }

        @Override
        public final com.google.b.q_2
        a() {
            return this.c;
        }

        private GetStats(
                b0_2 input,
                h0_2 extensionRegistry)
                throws v_2 {
            this();
            com.google.b.q_2.b_2 unknownFields =
                    com.google.b.q_2.b();
            try {
                boolean done = false;
                while (!done) {
                    int tag = input.a();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        default: {
                            if (!H(
                                    input, unknownFields,
                                    extensionRegistry, tag)) {
                                done = true;
                            }
                            break;
                        }
                        // Tag 8 is the StatType. The number 8 has no constant, so it is diverted
                        // to unknown field 1 and leaves hasEStattype() false.
                        case 8: {
                            int rawValue = input.z();
                            @SuppressWarnings("deprecation") StatType value = StatType.valueOf(rawValue);
                            if (value == null) {
                                unknownFields.c(1, rawValue);
                            } else {
                                bitField0_ |= 0x00000001;
                                stattype_ = rawValue;
                            }
                            break;
                        }
                        // Tags 16 and 24 are fields 2 and 3, both longs read with n(), with bits
                        // 0x2 and 0x4.
                        case 16: {
                            bitField0_ |= 0x00000002;
                            start_ = input.n();
                            break;
                        }
                        case 24: {
                            bitField0_ |= 0x00000004;
                            end_ = input.n();
                            break;
                        }
                        // Tags 34, 42 and 50 are fields 4, 5 and 6 with wire type 2, stored raw
                        // until a getter converts them.
                        case 34: {
                            a0_2 bs = input.x();
                            bitField0_ |= 0x00000008;
                            projectid_ = bs;
                            break;
                        }
                        case 42: {
                            a0_2 bs = input.x();
                            bitField0_ |= 0x00000010;
                            username_ = bs;
                            break;
                        }
                        case 50: {
                            a0_2 bs = input.x();
                            bitField0_ |= 0x00000020;
                            password_ = bs;
                            break;
                        }
                    }
                }
            } catch (v_2 e) {
                throw e.b(this);
            } catch (IOException e) {
                throw new v_2(
                        e).b(this);
            } finally {
                this.c = unknownFields.a();
                T();
            }
        }

        @Override
        protected j0_2.f_2
        L() {
            return StatsProto.getStatsFieldAccessors
                    .f(
                            GetStats.class,
                            Builder.class);
        }

        private int bitField0_;
        private int stattype_;

        public boolean hasEStattype() {
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }

        /**
         * An unset field holds 0, which maps to E_STATSTART; that constant is also the fallback
         * for any stored number without a constant.
         */
        public StatType getEStattype() {
            @SuppressWarnings("deprecation") StatType result = StatType.valueOf(stattype_);
            return result == null ? StatType.E_STATSTART : result;
        }

        private long start_;

        public boolean hasUStarttimestamp() {
            return ((bitField0_ & 0x00000002) == 0x00000002);
        }

        public long getUStarttimestamp() {
            return start_;
        }

        private long end_;

        public boolean hasUEndtimestamp() {
            return ((bitField0_ & 0x00000004) == 0x00000004);
        }

        public long getUEndtimestamp() {
            return end_;
        }

        private volatile Object projectid_;

        public boolean hasSProjectid() {
            return ((bitField0_ & 0x00000008) == 0x00000008);
        }

        /**
         * Converts on demand like PutStats' getters. The bit for this field is 0x8 here rather
         * than 0x4 because two longs come before it.
         */
        public String getSProjectid() {
            Object ref = projectid_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                a0_2 bs =
                        (a0_2) ref;
                String s = bs.S();
                if (bs.U()) {
                    projectid_ = s;
                }
                return s;
            }
        }

        private volatile Object username_;

        public boolean hasSUsername() {
            return ((bitField0_ & 0x00000010) == 0x00000010);
        }

        public String getSUsername() {
            Object ref = username_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                a0_2 bs =
                        (a0_2) ref;
                String s = bs.S();
                if (bs.U()) {
                    username_ = s;
                }
                return s;
            }
        }

        private volatile Object password_;

        public boolean hasSPassword() {
            return ((bitField0_ & 0x00000020) == 0x00000020);
        }

        public String getSPassword() {
            Object ref = password_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                a0_2 bs =
                        (a0_2) ref;
                String s = bs.S();
                if (bs.U()) {
                    password_ = s;
                }
                return s;
            }
        }

        private byte memoizedIsInitialized = -1;

        /**
         * Checks fields in number order and caches 0 at the first missing one. All six must be
         * set, including the three strings, which count as present once set even when they are
         * empty.
         */
        @Override
        public final boolean d() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized == 1) return true;
            if (isInitialized == 0) return false;

            if (!hasEStattype()) {
                memoizedIsInitialized = 0;
                return false;
            }
            if (!hasUStarttimestamp()) {
                memoizedIsInitialized = 0;
                return false;
            }
            if (!hasUEndtimestamp()) {
                memoizedIsInitialized = 0;
                return false;
            }
            if (!hasSProjectid()) {
                memoizedIsInitialized = 0;
                return false;
            }
            if (!hasSUsername()) {
                memoizedIsInitialized = 0;
                return false;
            }
            if (!hasSPassword()) {
                memoizedIsInitialized = 0;
                return false;
            }
            memoizedIsInitialized = 1;
            return true;
        }

        /**
         * Writes the set fields in number order, with strings through j0_2.G, then the unknown
         * fields.
         */
        @Override
        public void h(
                com.google.b.i_2 output)
                throws IOException {
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                output
                        .k0(1, stattype_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                output
                        .M(2, start_);
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                output
                        .M(3, end_);
            }
            if (((bitField0_ & 0x00000008) == 0x00000008)) {
                j0_2.G(output, 4, projectid_);
            }
            if (((bitField0_ & 0x00000010) == 0x00000010)) {
                j0_2.G(output, 5, username_);
            }
            if (((bitField0_ & 0x00000020) == 0x00000020)) {
                j0_2.G(output, 6, password_);
            }
            c.h(output);
        }

        @Override
        public int l() {
            int size = b;
            if (size != -1) return size;

            size = 0;
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                size += com.google.b.i_2
                        .z0(1, stattype_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                size += com.google.b.i_2
                        .i0(2, start_);
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                size += com.google.b.i_2
                        .i0(3, end_);
            }
            if (((bitField0_ & 0x00000008) == 0x00000008)) {
                size += j0_2.w(4, projectid_);
            }
            if (((bitField0_ & 0x00000010) == 0x00000010)) {
                size += j0_2.w(5, username_);
            }
            if (((bitField0_ & 0x00000020) == 0x00000020)) {
                size += j0_2.w(6, password_);
            }
            size += c.l();
            return b = size;
        }

        /**
         * String fields are compared through their getters, which convert raw values, so a raw
         * value and a String with the same text compare equal.
         */
        @Override
        public boolean equals(final Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof GetStats)) {
                return super.equals(obj);
            }
            GetStats other = (GetStats) obj;

            boolean result = true;
            result = result && (hasEStattype() == other.hasEStattype());
            if (hasEStattype()) {
                result = result && stattype_ == other.stattype_;
            }
            result = result && (hasUStarttimestamp() == other.hasUStarttimestamp());
            if (hasUStarttimestamp()) {
                result = result && (getUStarttimestamp()
                        == other.getUStarttimestamp());
            }
            result = result && (hasUEndtimestamp() == other.hasUEndtimestamp());
            if (hasUEndtimestamp()) {
                result = result && (getUEndtimestamp()
                        == other.getUEndtimestamp());
            }
            result = result && (hasSProjectid() == other.hasSProjectid());
            if (hasSProjectid()) {
                result = result && getSProjectid()
                        .equals(other.getSProjectid());
            }
            result = result && (hasSUsername() == other.hasSUsername());
            if (hasSUsername()) {
                result = result && getSUsername()
                        .equals(other.getSUsername());
            }
            result = result && (hasSPassword() == other.hasSPassword());
            if (hasSPassword()) {
                result = result && getSPassword()
                        .equals(other.getSPassword());
            }
            result = result && c.equals(other.c);
            return result;
        }

        /**
         * The enum is mixed in as its stored number, the longs through k0_2.b and the strings
         * through String.hashCode; the field numbers 1 to 6 come before each value.
         */
        @Override
        public int hashCode() {
            if (a != 0) return a;
            int hash = 41;
            hash = (19 * hash) + c().hashCode();
            if (hasEStattype()) {
                hash = (+(37 * hash)) + 1;
                hash = (53 * hash) + stattype_;
            }
            if (hasUStarttimestamp()) {
                hash = (+(37 * hash)) + 2;
                hash = (53 * hash) + k0_2.b(
                        getUStarttimestamp());
            }
            if (hasUEndtimestamp()) {
                hash = (+(37 * hash)) + 3;
                hash = (53 * hash) + k0_2.b(
                        getUEndtimestamp());
            }
            if (hasSProjectid()) {
                hash = (+(37 * hash)) + 4;
                hash = (53 * hash) + getSProjectid().hashCode();
            }
            if (hasSUsername()) {
                hash = (+(37 * hash)) + 5;
                hash = (53 * hash) + getSUsername().hashCode();
            }
            if (hasSPassword()) {
                hash = (+(37 * hash)) + 6;
                hash = (53 * hash) + getSPassword().hashCode();
            }
            hash = (+(29 * hash)) + this.c.hashCode();
            a = hash;
            return hash;
        }

        @Override
        public com.google.b.c_2.a_2 g() {
            return newBuilderForType();
        }

        public Builder newBuilderForType() {
            return newBuilder();
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        @Override
        public com.google.b.d_2.a_2 i() {
            return toBuilder();
        }

        /**
         * A non-default instance is merged into a fresh Builder, which shares its stored string
         * objects.
         */
        public Builder toBuilder() {
            return ((this == DEFAULT_INSTANCE)
                    ? new Builder() : new Builder().mergeFrom(this));
        }

        public static Builder newBuilder(final GetStats prototype) {
            return DEFAULT_INSTANCE.toBuilder()
                    .mergeFrom(prototype);
        }

        @Override
        protected com.google.b.c_2.a_2 J(
                j0_2.c_2 parent) {
            return newBuilderForType(parent);
        }

        protected Builder newBuilderForType(j0_2.c_2 parent) {
            return new Builder(parent);
        }

        /**
         * The bit layout matches the message, 0x1 to 0x20 for fields 1 to 6, because there are no
         * lists; buildPartial copies the bits one to one.
         */
        public static final class Builder extends
                j0_2.b_2 implements
                com.google.b.f_2 {
            private int bitField0_;
            private long start_;
            private long end_;
            private int stattype_ = 0;
            private Object projectid_ = "";
            private Object username_ = "";
            private Object password_ = "";

            private Builder() {
                maybeForceBuilderInitialization();
            }

            private Builder(
                    j0_2.c_2 parent) {
                super(parent);
                maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
                if (j0_2.d) {
                }
            }

            @Override
            public com.google.b.c_2 C() {
                return getDefaultInstanceForType();
            }

            @Override
            public com.google.b.c_2.a_2 C0(com.google.b.k_2.f_2 field, Object value) {
                return setField(field, value);
            }

            @Override
            protected j0_2.f_2
            H() {
                return StatsProto.getStatsFieldAccessors
                        .f(
                                GetStats.class,
                                Builder.class);
            }

            @Override
            public j0_2.b_2 I(com.google.b.q_2 unknownFields) {
                return mergeUnknownFields(unknownFields);
            }

            @Override
            public j0_2.b_2 J(com.google.b.k_2.f_2 field, Object value) {
                return setField(field, value);
            }

            @Override
            public j0_2.b_2 K(com.google.b.q_2 unknownFields) {
                return setUnknownFields(unknownFields);
            }

            @Override
            public j0_2.b_2 L(com.google.b.k_2.f_2 field, Object value) {
                return addRepeatedField(field, value);
            }

            @Override
            public j0_2.b_2 R() {
                return cloneBuilder();
            }

            /**
             * Sets bit 0x2 and start_. Any long is accepted.
             */
            public Builder setUStarttimestamp(long value) {
                bitField0_ |= 0x00000002;
                start_ = value;
                Q();
                return this;
            }

            /**
             * Strings copy other's stored object by reference without converting it. The enum goes
             * through getEStattype() and setEStattype(), and the two longs go through their
             * setters.
             */
            public Builder mergeFrom(final GetStats other) {
                if (other == GetStats.getDefaultInstance()) {
                    return this;
                }
                if (other.hasEStattype()) {
                    setEStattype(other.getEStattype());
                }
                if (other.hasUStarttimestamp()) {
                    setUStarttimestamp(other.getUStarttimestamp());
                }
                if (other.hasUEndtimestamp()) {
                    setUEndtimestamp(other.getUEndtimestamp());
                }
                if (other.hasSProjectid()) {
                    bitField0_ |= 0x00000008;
                    projectid_ = other.projectid_;
                    Q();
                }
                if (other.hasSUsername()) {
                    bitField0_ |= 0x00000010;
                    username_ = other.username_;
                    Q();
                }
                if (other.hasSPassword()) {
                    bitField0_ |= 0x00000020;
                    password_ = other.password_;
                    Q();
                }
                mergeUnknownFields(other.c);
                Q();
                return this;
            }

            /**
             * Null throws. Otherwise it stores the number, for example 5 for E_AUDIOCALLS, and
             * sets bit 0x1.
             */
            public Builder setEStattype(StatType value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000001;
                stattype_ = value.a();
                Q();
                return this;
            }

            public Builder mergeFrom(com.google.b.c_2 other) {
                if (other instanceof GetStats) {
                    return mergeFrom((GetStats) other);
                }
                super.r(other);
                return this;
            }

            public final Builder setUnknownFields(
                    final com.google.b.q_2 unknownFields) {
                return (Builder) super.K(unknownFields);
            }

            public Builder mergeFrom(
                    b0_2 input,
                    h0_2 extensionRegistry)
                    throws IOException {
                GetStats parsedMessage = null;
                try {
                    parsedMessage = GetStats.PARSER.b(input, extensionRegistry);
                } catch (v_2 e) {
                    parsedMessage = (GetStats) e.a();
                    throw e.c();
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            @Override
            public com.google.b.c_2.a_2 X1(com.google.b.q_2 unknownFields) {
                return setUnknownFields(unknownFields);
            }

            public Builder addRepeatedField(com.google.b.k_2.f_2 field, Object value) {
                return (Builder) super.L(field, value);
            }

            @Override
            public com.google.b.d_2.a_2 Y0(b0_2 input, h0_2 extensionRegistry) throws IOException {
                return mergeFrom(input, extensionRegistry);
            }

            /**
             * Sets bit 0x4 and end_. No comparison with the start value is made here.
             */
            public Builder setUEndtimestamp(long value) {
                bitField0_ |= 0x00000004;
                end_ = value;
                Q();
                return this;
            }

            public final Builder mergeUnknownFields(
                    final com.google.b.q_2 unknownFields) {
                return (Builder) super.I(unknownFields);
            }

            @Override
            public com.google.b.c_2.a_2 a3(com.google.b.c_2 other) {
                return mergeFrom(other);
            }

            public Builder setField(com.google.b.k_2.f_2 field, Object value) {
                return (Builder) super.J(field, value);
            }

            @Override
            public com.google.b.k_2.d_2 c() {
                return StatsProto.getStatsDescriptor;
            }

            /**
             * Throws when any of the six fields is missing, for example when the password was
             * never supplied.
             */
            public GetStats build() {
                GetStats result = buildPartial();
                if (!result.d()) {
                    throw com.google.b.a_2.a_3
                            .u(result);
                }
                return result;
            }

            @Override
            public Object clone() {
                return cloneBuilder();
            }

            /**
             * All six bits carry over unchanged. Values are copied unconditionally, and string
             * objects are shared with the message.
             */
            public GetStats buildPartial() {
                GetStats result = new GetStats(this);
                int from_bitField0_ = bitField0_;
                int to_bitField0_ = 0;
                if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
                    to_bitField0_ |= 0x00000001;
                }
                result.stattype_ = stattype_;
                if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
                    to_bitField0_ |= 0x00000002;
                }
                result.start_ = start_;
                if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
                    to_bitField0_ |= 0x00000004;
                }
                result.end_ = end_;
                if (((from_bitField0_ & 0x00000008) == 0x00000008)) {
                    to_bitField0_ |= 0x00000008;
                }
                result.projectid_ = projectid_;
                if (((from_bitField0_ & 0x00000010) == 0x00000010)) {
                    to_bitField0_ |= 0x00000010;
                }
                result.username_ = username_;
                if (((from_bitField0_ & 0x00000020) == 0x00000020)) {
                    to_bitField0_ |= 0x00000020;
                }
                result.password_ = password_;
                result.bitField0_ = to_bitField0_;
                N();
                return result;
            }

            public Builder cloneBuilder() {
                return (Builder) super.R();
            }

            public GetStats getDefaultInstanceForType() {
                return GetStats.getDefaultInstance();
            }

            @Override
            public com.google.b.c_2 l() {
                return buildPartial();
            }

            @Override
            public u_2.a_2 n(b0_2 input, h0_2 extensionRegistry) throws IOException {
                return mergeFrom(input, extensionRegistry);
            }

            @Override
            public com.google.b.c_2.a_2 q0(com.google.b.k_2.f_2 field, Object value) {
                return addRepeatedField(field, value);
            }

            @Override
            public com.google.b.a_2.a_3 r(com.google.b.c_2 other) {
                return mergeFrom(other);
            }

            @Override
            public com.google.b.c_2 s() {
                return build();
            }

            @Override
            public com.google.b.a_2.a_3 t(b0_2 input, h0_2 extensionRegistry) throws IOException {
                return mergeFrom(input, extensionRegistry);
            }

            @Override
            public com.google.b.a_2.a_3 v(com.google.b.q_2 unknownFields) {
                return mergeUnknownFields(unknownFields);
            }

            @Override
            public com.google.b.d_2 v1() {
                return build();
            }

            @Override
            public com.google.b.a_2.a_3 y() {
                return cloneBuilder();
            }
        }

        private static final GetStats DEFAULT_INSTANCE;

        static {
            DEFAULT_INSTANCE = new GetStats();
        }

        public static GetStats getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        @Deprecated
        public static final com.google.b.g_2<GetStats>
                PARSER = new w_2() {
            @Override
            public Object b(b0_2 input,
                            h0_2 extensionRegistry)
                    throws v_2 {
                return parsePartialFrom(input, extensionRegistry);
            }

            public GetStats parsePartialFrom(
                    b0_2 input,
                    h0_2 extensionRegistry)
                    throws v_2 {
                return new GetStats(input, extensionRegistry);
            }
        };

        @Override
        public com.google.b.g_2<GetStats> f() {
            return PARSER;
        }

        @Override
        public com.google.b.c_2
        C() {
            return getDefaultInstanceForType();
        }

        public GetStats getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

    }

    /**
     * Holds a StatType (1), a ReturnCode (2) and a nested TimestampCount (3). All three are
     * required, and the nested one must also pass its own check. StatsMessage carries it as field
     * 5.
     */
    public static final class StatsResult extends
            j0_2 implements
            com.google.b.f_2 {

        private StatsResult(j0_2.b_2<?> builder) {
            super(builder);
        }

        /**
         * response_ stays null, which getResponse() turns into TimestampCount's default instance.
         */
        private StatsResult() {
            stattype_ = 0;
            retcode_ = 0;
        }

        @Override
        public final com.google.b.q_2
        a() {
            return this.c;
        }

        private StatsResult(
                b0_2 input,
                h0_2 extensionRegistry)
                throws v_2 {
            this();
            com.google.b.q_2.b_2 unknownFields =
                    com.google.b.q_2.b();
            try {
                boolean done = false;
                while (!done) {
                    int tag = input.a();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        default: {
                            if (!H(
                                    input, unknownFields,
                                    extensionRegistry, tag)) {
                                done = true;
                            }
                            break;
                        }
                        case 8: {
                            int rawValue = input.z();
                            @SuppressWarnings("deprecation") StatType value = StatType.valueOf(rawValue);
                            if (value == null) {
                                unknownFields.c(1, rawValue);
                            } else {
                                bitField0_ |= 0x00000001;
                                stattype_ = rawValue;
                            }
                            break;
                        }
                        // Field 2 is a ReturnCode. Unmatched numbers go to unknown field 2, keyed
                        // by field number rather than by tag.
                        case 16: {
                            int rawValue = input.z();
                            @SuppressWarnings("deprecation") ReturnCode value = ReturnCode.valueOf(rawValue);
                            if (value == null) {
                                unknownFields.c(2, rawValue);
                            } else {
                                bitField0_ |= 0x00000002;
                                retcode_ = rawValue;
                            }
                            break;
                        }
                        // If field 3 was already read, the earlier response is turned into a
                        // builder and the new one is merged over it, so {timestamp 10, count 3}
                        // followed by {count 5} ends as {10, 5}. The merged result comes from
                        // buildPartial, so it is not checked here.
                        case 26: {
                            TimestampCount.Builder subBuilder = null;
                            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                                subBuilder = response_.toBuilder();
                            }
                            response_ = input.c(TimestampCount.PARSER, extensionRegistry);
                            if (subBuilder != null) {
                                subBuilder.mergeFrom(response_);
                                response_ = subBuilder.buildPartial();
                            }
                            bitField0_ |= 0x00000004;
                            break;
                        }
                    }
                }
            } catch (v_2 e) {
                throw e.b(this);
            } catch (IOException e) {
                throw new v_2(
                        e).b(this);
            } finally {
                this.c = unknownFields.a();
                T();
            }
        }

        @Override
        protected j0_2.f_2
        L() {
            return StatsProto.statsResultFieldAccessors
                    .f(
                            StatsResult.class,
                            Builder.class);
        }

        private int bitField0_;
        private int stattype_;

        public boolean hasEStattype() {
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }

        public StatType getEStattype() {
            @SuppressWarnings("deprecation") StatType result = StatType.valueOf(stattype_);
            return result == null ? StatType.E_STATSTART : result;
        }

        private int retcode_;

        public boolean hasRetcode() {
            return ((bitField0_ & 0x00000002) == 0x00000002);
        }

        public ReturnCode getRetcode() {
            @SuppressWarnings("deprecation") ReturnCode result = ReturnCode.valueOf(retcode_);
            return result == null ? ReturnCode.E_UNKNOWN_RETURN_CODE : result;
        }

        /**
         * Null until field 3 is parsed or built in; getResponse() never returns null.
         */
        private TimestampCount response_;

        public boolean hasResponse() {
            return ((bitField0_ & 0x00000004) == 0x00000004);
        }

        /**
         * Returns the default TimestampCount when none is held; use hasResponse() to tell absence
         * from an empty response.
         */
        public TimestampCount getResponse() {
            return response_ == null ? TimestampCount.getDefaultInstance() : response_;
        }

        private byte memoizedIsInitialized = -1;

        /**
         * Requires all three fields and then calls the response's own d(). A response missing its
         * count therefore fails this result, and a StatsMessage carrying the result fails too.
         */
        @Override
        public final boolean d() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized == 1) return true;
            if (isInitialized == 0) return false;

            if (!hasEStattype()) {
                memoizedIsInitialized = 0;
                return false;
            }
            if (!hasRetcode()) {
                memoizedIsInitialized = 0;
                return false;
            }
            if (!hasResponse()) {
                memoizedIsInitialized = 0;
                return false;
            }
            if (!getResponse().d()) {
                memoizedIsInitialized = 0;
                return false;
            }
            memoizedIsInitialized = 1;
            return true;
        }

        /**
         * Writes the two enum numbers and then the response, obtained through getResponse(), as
         * nested field 3, followed by the unknown fields.
         */
        @Override
        public void h(
                com.google.b.i_2 output)
                throws IOException {
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                output
                        .k0(1, stattype_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                output
                        .k0(2, retcode_);
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                output
                        .n(3, getResponse());
            }
            c.h(output);
        }

        @Override
        public int l() {
            int size = b;
            if (size != -1) return size;

            size = 0;
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                size += com.google.b.i_2
                        .z0(1, stattype_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                size += com.google.b.i_2
                        .z0(2, retcode_);
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                size += com.google.b.i_2
                        .R(3, getResponse());
            }
            size += c.l();
            return b = size;
        }

        /**
         * The response is compared with TimestampCount.equals, so unknown fields inside it also
         * affect the result.
         */
        @Override
        public boolean equals(final Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof StatsResult)) {
                return super.equals(obj);
            }
            StatsResult other = (StatsResult) obj;

            boolean result = true;
            result = result && (hasEStattype() == other.hasEStattype());
            if (hasEStattype()) {
                result = result && stattype_ == other.stattype_;
            }
            result = result && (hasRetcode() == other.hasRetcode());
            if (hasRetcode()) {
                result = result && retcode_ == other.retcode_;
            }
            result = result && (hasResponse() == other.hasResponse());
            if (hasResponse()) {
                result = result && getResponse()
                        .equals(other.getResponse());
            }
            result = result && c.equals(other.c);
            return result;
        }

        @Override
        public int hashCode() {
            if (a != 0) return a;
            int hash = 41;
            hash = (19 * hash) + c().hashCode();
            if (hasEStattype()) {
                hash = (+(37 * hash)) + 1;
                hash = (53 * hash) + stattype_;
            }
            if (hasRetcode()) {
                hash = (+(37 * hash)) + 2;
                hash = (53 * hash) + retcode_;
            }
            if (hasResponse()) {
                hash = (+(37 * hash)) + 3;
                hash = (53 * hash) + getResponse()
                        .hashCode();
            }
            hash = (+(29 * hash)) + this.c.hashCode();
            a = hash;
            return hash;
        }

        @Override
        public com.google.b.c_2.a_2 g() {
            return newBuilderForType();
        }

        public Builder newBuilderForType() {
            return newBuilder();
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        @Override
        public com.google.b.d_2.a_2 i() {
            return toBuilder();
        }

        public Builder toBuilder() {
            return ((this == DEFAULT_INSTANCE)
                    ? new Builder() : new Builder().mergeFrom(this));
        }

        public static Builder newBuilder(final StatsResult prototype) {
            return DEFAULT_INSTANCE.toBuilder()
                    .mergeFrom(prototype);
        }

        @Override
        protected com.google.b.c_2.a_2 J(
                j0_2.c_2 parent) {
            return newBuilderForType(parent);
        }

        protected Builder newBuilderForType(j0_2.c_2 parent) {
            return new Builder(parent);
        }

        /**
         * Holds the response either in response_ or, once getResponseFieldBuilder has run, in
         * responseBuilder_. Every reader and writer of the response checks responseBuilder_ first.
         */
        public static final class Builder extends
                j0_2.b_2 implements
                com.google.b.f_2 {
            private int bitField0_;
            private m_2<TimestampCount, TimestampCount.Builder, Object> responseBuilder_;
            private int stattype_ = 0;
            private int retcode_ = 0;
            private TimestampCount response_ = null;

            private Builder() {
                maybeForceBuilderInitialization();
            }

            private Builder(
                    j0_2.c_2 parent) {
                super(parent);
                maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
                if (j0_2.d) {
                    getResponseFieldBuilder();
                }
            }

            /**
             * Creates the field builder from the current response, or the default instance if
             * there is none, and nulls response_ so the value is held in one place. In this class
             * it is reached only from maybeForceBuilderInitialization when j0_2.d is set.
             */
            private m_2<
                    TimestampCount, TimestampCount.Builder, Object>
            getResponseFieldBuilder() {
                if (responseBuilder_ == null) {
                    responseBuilder_ = new m_2<
                            TimestampCount, TimestampCount.Builder, Object>(
                            getResponse(),
                            P(),
                            O());
                    response_ = null;
                }
                return responseBuilder_;
            }

            @Override
            public com.google.b.c_2 C() {
                return getDefaultInstanceForType();
            }

            @Override
            public com.google.b.c_2.a_2 C0(com.google.b.k_2.f_2 field, Object value) {
                return setField(field, value);
            }

            @Override
            protected j0_2.f_2
            H() {
                return StatsProto.statsResultFieldAccessors
                        .f(
                                StatsResult.class,
                                Builder.class);
            }

            @Override
            public j0_2.b_2 I(com.google.b.q_2 unknownFields) {
                return mergeUnknownFields(unknownFields);
            }

            @Override
            public j0_2.b_2 J(com.google.b.k_2.f_2 field, Object value) {
                return setField(field, value);
            }

            @Override
            public j0_2.b_2 K(com.google.b.q_2 unknownFields) {
                return setUnknownFields(unknownFields);
            }

            @Override
            public j0_2.b_2 L(com.google.b.k_2.f_2 field, Object value) {
                return addRepeatedField(field, value);
            }

            @Override
            public j0_2.b_2 R() {
                return cloneBuilder();
            }

            /**
             * The enums are copied through their getters and setters. A present response is merged
             * into the existing one by mergeResponse rather than replacing it.
             */
            public Builder mergeFrom(final StatsResult other) {
                if (other == StatsResult.getDefaultInstance()) {
                    return this;
                }
                if (other.hasEStattype()) {
                    setEStattype(other.getEStattype());
                }
                if (other.hasRetcode()) {
                    setRetcode(other.getRetcode());
                }
                if (other.hasResponse()) {
                    mergeResponse(other.getResponse());
                }
                mergeUnknownFields(other.c);
                Q();
                return this;
            }

            /**
             * Null throws. E_500_INTERNALERR stores 500 and sets bit 0x2.
             */
            public Builder setRetcode(ReturnCode value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000002;
                retcode_ = value.a();
                Q();
                return this;
            }

            public Builder setEStattype(StatType value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000001;
                stattype_ = value.a();
                Q();
                return this;
            }

            /**
             * Without a field builder, value is merged over the existing response only when bit
             * 0x4 is set and the current one is neither null nor the default instance; otherwise
             * value simply replaces it. Merging {count 5} over {timestamp 10, count 3} gives {10,
             * 5}. Either way bit 0x4 ends up set, even when value is the default instance.
             */
            public Builder mergeResponse(
                    TimestampCount value) {
                if (responseBuilder_ == null) {
                    if (((bitField0_ & 0x00000004) == 0x00000004) &&
                            response_ != null &&
                            response_ != TimestampCount.getDefaultInstance()) {
                        response_ =
                                TimestampCount.newBuilder(response_).mergeFrom(value).buildPartial();
                    } else {
                        response_ = value;
                    }
                    Q();
                } else {
                    responseBuilder_.c(value);
                }
                bitField0_ |= 0x00000004;
                return this;
            }

            public Builder mergeFrom(com.google.b.c_2 other) {
                if (other instanceof StatsResult) {
                    return mergeFrom((StatsResult) other);
                }
                super.r(other);
                return this;
            }

            public final Builder setUnknownFields(
                    final com.google.b.q_2 unknownFields) {
                return (Builder) super.K(unknownFields);
            }

            @Override
            public com.google.b.c_2.a_2 X1(com.google.b.q_2 unknownFields) {
                return setUnknownFields(unknownFields);
            }

            public Builder mergeFrom(
                    b0_2 input,
                    h0_2 extensionRegistry)
                    throws IOException {
                StatsResult parsedMessage = null;
                try {
                    parsedMessage = StatsResult.PARSER.b(input, extensionRegistry);
                } catch (v_2 e) {
                    parsedMessage = (StatsResult) e.a();
                    throw e.c();
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            @Override
            public com.google.b.d_2.a_2 Y0(b0_2 input, h0_2 extensionRegistry) throws IOException {
                return mergeFrom(input, extensionRegistry);
            }

            public Builder addRepeatedField(com.google.b.k_2.f_2 field, Object value) {
                return (Builder) super.L(field, value);
            }

            public final Builder mergeUnknownFields(
                    final com.google.b.q_2 unknownFields) {
                return (Builder) super.I(unknownFields);
            }

            @Override
            public com.google.b.c_2.a_2 a3(com.google.b.c_2 other) {
                return mergeFrom(other);
            }

            public Builder setField(com.google.b.k_2.f_2 field, Object value) {
                return (Builder) super.J(field, value);
            }

            @Override
            public com.google.b.k_2.d_2 c() {
                return StatsProto.statsResultDescriptor;
            }

            /**
             * Throws when any of the three fields is missing or when the response lacks its
             * timestamp or count.
             */
            public StatsResult build() {
                StatsResult result = buildPartial();
                if (!result.d()) {
                    throw com.google.b.a_2.a_3
                            .u(result);
                }
                return result;
            }

            @Override
            public Object clone() {
                return cloneBuilder();
            }

            /**
             * The bits map one to one. The response comes from response_ or, when a field builder
             * exists, from responseBuilder_.d(); the bit does not affect which object is copied.
             */
            public StatsResult buildPartial() {
                StatsResult result = new StatsResult(this);
                int from_bitField0_ = bitField0_;
                int to_bitField0_ = 0;
                if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
                    to_bitField0_ |= 0x00000001;
                }
                result.stattype_ = stattype_;
                if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
                    to_bitField0_ |= 0x00000002;
                }
                result.retcode_ = retcode_;
                if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
                    to_bitField0_ |= 0x00000004;
                }
                if (responseBuilder_ == null) {
                    result.response_ = response_;
                } else {
                    result.response_ = responseBuilder_.d();
                }
                result.bitField0_ = to_bitField0_;
                N();
                return result;
            }

            public Builder cloneBuilder() {
                return (Builder) super.R();
            }

            public StatsResult getDefaultInstanceForType() {
                return StatsResult.getDefaultInstance();
            }

            /**
             * Never returns null: the default instance stands in when no response is held and no
             * field builder exists.
             */
            public TimestampCount getResponse() {
                if (responseBuilder_ == null) {
                    return response_ == null ? TimestampCount.getDefaultInstance() : response_;
                } else {
                    return responseBuilder_.b();
                }
            }

            @Override
            public com.google.b.c_2 l() {
                return buildPartial();
            }

            @Override
            public u_2.a_2 n(b0_2 input, h0_2 extensionRegistry) throws IOException {
                return mergeFrom(input, extensionRegistry);
            }

            @Override
            public com.google.b.c_2.a_2 q0(com.google.b.k_2.f_2 field, Object value) {
                return addRepeatedField(field, value);
            }

            @Override
            public com.google.b.a_2.a_3 r(com.google.b.c_2 other) {
                return mergeFrom(other);
            }

            @Override
            public com.google.b.c_2 s() {
                return build();
            }

            @Override
            public com.google.b.a_2.a_3 t(b0_2 input, h0_2 extensionRegistry) throws IOException {
                return mergeFrom(input, extensionRegistry);
            }

            @Override
            public com.google.b.a_2.a_3 v(com.google.b.q_2 unknownFields) {
                return mergeUnknownFields(unknownFields);
            }

            @Override
            public com.google.b.d_2 v1() {
                return build();
            }

            @Override
            public com.google.b.a_2.a_3 y() {
                return cloneBuilder();
            }
        }

        private static final StatsResult DEFAULT_INSTANCE;

        static {
            DEFAULT_INSTANCE = new StatsResult();
        }

        public static StatsResult getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        @Deprecated
        public static final com.google.b.g_2<StatsResult>
                PARSER = new w_2() {
            @Override
            public Object b(b0_2 input,
                            h0_2 extensionRegistry)
                    throws v_2 {
                return parsePartialFrom(input, extensionRegistry);
            }

            public StatsResult parsePartialFrom(
                    b0_2 input,
                    h0_2 extensionRegistry)
                    throws v_2 {
                return new StatsResult(input, extensionRegistry);
            }
        };

        @Override
        public com.google.b.g_2<StatsResult> f() {
            return PARSER;
        }

        @Override
        public com.google.b.c_2
        C() {
            return getDefaultInstanceForType();
        }

        public StatsResult getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

    }

    /**
     * The outer message: a required int in field 1 and four optional nested messages in fields 2
     * to 5, namely PutStats, ReturnCodeMessage, GetStats and StatsResult. Nothing in this class
     * limits how many of the four may be set at once, and d() checks only those that are present.
     */
    public static final class StatsMessage extends
            j0_2 implements
            com.google.b.f_2 {

        private StatsMessage(j0_2.b_2<?> builder) {
            super(builder);
        }

        /**
         * uversion_ is 0 and all four nested fields are null, and their getters return the
         * matching default instances.
         */
        private StatsMessage() {
            uversion_ = 0;
        }

        @Override
        public final com.google.b.q_2
        a() {
            return this.c;
        }

        // Nested messages that appear more than once are merged into the earlier value.
        private StatsMessage(
                b0_2 input,
                h0_2 extensionRegistry)
                throws v_2 {
            this();
            com.google.b.q_2.b_2 unknownFields =
                    com.google.b.q_2.b();
            try {
                boolean done = false;
                while (!done) {
                    int tag = input.a();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        default: {
                            if (!H(
                                    input, unknownFields,
                                    extensionRegistry, tag)) {
                                done = true;
                            }
                            break;
                        }
                        // Tag 8 is field 1, read with y(), whereas the other messages' long fields
                        // use n(); h() writes it with V and l() sizes it with t0.
                        case 8: {
                            bitField0_ |= 0x00000001;
                            uversion_ = input.y();
                            break;
                        }
                        // Tag 18 is field 2. A second PutStats is merged into the first through
                        // PutStats.Builder, so the chat lists of both occurrences are joined,
                        // while strings and counters from the later one win.
                        case 18: {
                            PutStats.Builder subBuilder = null;
                            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                                subBuilder = stPutstats_.toBuilder();
                            }
                            stPutstats_ = input.c(PutStats.PARSER, extensionRegistry);
                            if (subBuilder != null) {
                                subBuilder.mergeFrom(stPutstats_);
                                stPutstats_ = subBuilder.buildPartial();
                            }
                            bitField0_ |= 0x00000002;
                            break;
                        }
                        // Tag 26 is field 3. When it repeats, the later return code wins if it has
                        // one.
                        case 26: {
                            ReturnCodeMessage.Builder subBuilder = null;
                            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                                subBuilder = stPutstatsres_.toBuilder();
                            }
                            stPutstatsres_ = input.c(ReturnCodeMessage.PARSER, extensionRegistry);
                            if (subBuilder != null) {
                                subBuilder.mergeFrom(stPutstatsres_);
                                stPutstatsres_ = subBuilder.buildPartial();
                            }
                            bitField0_ |= 0x00000004;
                            break;
                        }
                        // Tag 34 is field 4. A repeated GetStats overwrites each field that the
                        // later occurrence carries.
                        case 34: {
                            GetStats.Builder subBuilder = null;
                            if (((bitField0_ & 0x00000008) == 0x00000008)) {
                                subBuilder = stGetstats_.toBuilder();
                            }
                            stGetstats_ = input.c(GetStats.PARSER, extensionRegistry);
                            if (subBuilder != null) {
                                subBuilder.mergeFrom(stGetstats_);
                                stGetstats_ = subBuilder.buildPartial();
                            }
                            bitField0_ |= 0x00000008;
                            break;
                        }
                        // Tag 42 is field 5. Repeated occurrences merge through
                        // StatsResult.Builder, which in turn merges the nested responses.
                        case 42: {
                            StatsResult.Builder subBuilder = null;
                            if (((bitField0_ & 0x00000010) == 0x00000010)) {
                                subBuilder = stGetstatsres_.toBuilder();
                            }
                            stGetstatsres_ = input.c(StatsResult.PARSER, extensionRegistry);
                            if (subBuilder != null) {
                                subBuilder.mergeFrom(stGetstatsres_);
                                stGetstatsres_ = subBuilder.buildPartial();
                            }
                            bitField0_ |= 0x00000010;
                            break;
                        }
                    }
                }
            } catch (v_2 e) {
                throw e.b(this);
            } catch (IOException e) {
                throw new v_2(
                        e).b(this);
            } finally {
                this.c = unknownFields.a();
                T();
            }
        }

        @Override
        protected j0_2.f_2
        L() {
            return StatsProto.statsMessageFieldAccessors
                    .f(
                            StatsMessage.class,
                            Builder.class);
        }

        private int bitField0_;
        private int uversion_;

        public boolean hasUVersion() {
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }

        public int getUVersion() {
            return uversion_;
        }

        private PutStats stPutstats_;

        public boolean hasStPutstats() {
            return ((bitField0_ & 0x00000002) == 0x00000002);
        }

        /**
         * Never returns null: an absent field returns PutStats' default instance, so use
         * hasStPutstats() to tell absence from an empty message.
         */
        public PutStats getStPutstats() {
            return stPutstats_ == null ? PutStats.getDefaultInstance() : stPutstats_;
        }

        private ReturnCodeMessage stPutstatsres_;

        public boolean hasStPutstatsres() {
            return ((bitField0_ & 0x00000004) == 0x00000004);
        }

        public ReturnCodeMessage getStPutstatsres() {
            return stPutstatsres_ == null ? ReturnCodeMessage.getDefaultInstance() : stPutstatsres_;
        }

        private GetStats stGetstats_;

        public boolean hasStGetstats() {
            return ((bitField0_ & 0x00000008) == 0x00000008);
        }

        public GetStats getStGetstats() {
            return stGetstats_ == null ? GetStats.getDefaultInstance() : stGetstats_;
        }

        private StatsResult stGetstatsres_;

        public boolean hasStGetstatsres() {
            return ((bitField0_ & 0x00000010) == 0x00000010);
        }

        public StatsResult getStGetstatsres() {
            return stGetstatsres_ == null ? StatsResult.getDefaultInstance() : stGetstatsres_;
        }

        private byte memoizedIsInitialized = -1;

        /**
         * Requires field 1. Each nested message counts only if present, as the !has || valid form
         * shows, and a present one must pass its own d(). A StatsMessage whose GetStats lacks its
         * password fails, while the same message without the GetStats passes.
         */
        @Override
        public final boolean d() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized == 1) return true;
            if (isInitialized == 0) return false;

            if (!hasUVersion()) {
                memoizedIsInitialized = 0;
                return false;
            }
            if (!(!hasStPutstats() || getStPutstats().d())) {
                memoizedIsInitialized = 0;
                return false;
            }
            if (!(!hasStPutstatsres() || getStPutstatsres().d())) {
                memoizedIsInitialized = 0;
                return false;
            }
            if (!(!hasStGetstats() || getStGetstats().d())) {
                memoizedIsInitialized = 0;
                return false;
            }
            if (!(!hasStGetstatsres() || getStGetstatsres().d())) {
                memoizedIsInitialized = 0;
                return false;
            }
            memoizedIsInitialized = 1;
            return true;
        }

        /**
         * Writes the int field and each present nested message in field order, then the unknown
         * fields.
         */
        @Override
        public void h(
                com.google.b.i_2 output)
                throws IOException {
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                output
                        .V(1, uversion_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                output
                        .n(2, getStPutstats());
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                output
                        .n(3, getStPutstatsres());
            }
            if (((bitField0_ & 0x00000008) == 0x00000008)) {
                output
                        .n(4, getStGetstats());
            }
            if (((bitField0_ & 0x00000010) == 0x00000010)) {
                output
                        .n(5, getStGetstatsres());
            }
            c.h(output);
        }

        /**
         * Sizes each present nested message through R and caches the total in b, keeping the same
         * field order as h().
         */
        @Override
        public int l() {
            int size = b;
            if (size != -1) return size;

            size = 0;
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                size += com.google.b.i_2
                        .t0(1, uversion_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                size += com.google.b.i_2
                        .R(2, getStPutstats());
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                size += com.google.b.i_2
                        .R(3, getStPutstatsres());
            }
            if (((bitField0_ & 0x00000008) == 0x00000008)) {
                size += com.google.b.i_2
                        .R(4, getStGetstats());
            }
            if (((bitField0_ & 0x00000010) == 0x00000010)) {
                size += com.google.b.i_2
                        .R(5, getStGetstatsres());
            }
            size += c.l();
            return b = size;
        }

        /**
         * Nested messages are compared with their own equals, which reaches down to TimestampCount
         * and ChatCount.
         */
        @Override
        public boolean equals(final Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof StatsMessage)) {
                return super.equals(obj);
            }
            StatsMessage other = (StatsMessage) obj;

            boolean result = true;
            result = result && (hasUVersion() == other.hasUVersion());
            if (hasUVersion()) {
                result = result && (getUVersion()
                        == other.getUVersion());
            }
            result = result && (hasStPutstats() == other.hasStPutstats());
            if (hasStPutstats()) {
                result = result && getStPutstats()
                        .equals(other.getStPutstats());
            }
            result = result && (hasStPutstatsres() == other.hasStPutstatsres());
            if (hasStPutstatsres()) {
                result = result && getStPutstatsres()
                        .equals(other.getStPutstatsres());
            }
            result = result && (hasStGetstats() == other.hasStGetstats());
            if (hasStGetstats()) {
                result = result && getStGetstats()
                        .equals(other.getStGetstats());
            }
            result = result && (hasStGetstatsres() == other.hasStGetstatsres());
            if (hasStGetstatsres()) {
                result = result && getStGetstatsres()
                        .equals(other.getStGetstatsres());
            }
            result = result && c.equals(other.c);
            return result;
        }

        /**
         * The int field is mixed in as is. Each present nested message adds its own hashCode,
         * which that message caches in its own a.
         */
        @Override
        public int hashCode() {
            if (a != 0) return a;
            int hash = 41;
            hash = (19 * hash) + c().hashCode();
            if (hasUVersion()) {
                hash = (+(37 * hash)) + 1;
                hash = (53 * hash) + getUVersion();
            }
            if (hasStPutstats()) {
                hash = (+(37 * hash)) + 2;
                hash = (53 * hash) + getStPutstats().hashCode();
            }
            if (hasStPutstatsres()) {
                hash = (+(37 * hash)) + 3;
                hash = (53 * hash) + getStPutstatsres().hashCode();
            }
            if (hasStGetstats()) {
                hash = (+(37 * hash)) + 4;
                hash = (53 * hash) + getStGetstats().hashCode();
            }
            if (hasStGetstatsres()) {
                hash = (+(37 * hash)) + 5;
                hash = (53 * hash) + getStGetstatsres().hashCode();
            }
            hash = (+(29 * hash)) + this.c.hashCode();
            a = hash;
            return hash;
        }

        /**
         * Parses a whole byte array through PARSER.c(); parse failures surface as v_2.
         */
        public static StatsMessage parseFrom(
                byte[] data)
                throws v_2 {
            return PARSER.c(data);
        }

        @Override
        public com.google.b.c_2.a_2 g() {
            return newBuilderForType();
        }

        public Builder newBuilderForType() {
            return newBuilder();
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        @Override
        public com.google.b.d_2.a_2 i() {
            return toBuilder();
        }

        /**
         * A non-default instance is merged into a fresh Builder, so each present nested message
         * goes through the builder's merge methods.
         */
        public Builder toBuilder() {
            return ((this == DEFAULT_INSTANCE)
                    ? new Builder() : new Builder().mergeFrom(this));
        }

        @Override
        protected com.google.b.c_2.a_2 J(
                j0_2.c_2 parent) {
            return newBuilderForType(parent);
        }

        protected Builder newBuilderForType(j0_2.c_2 parent) {
            return new Builder(parent);
        }

        /**
         * Each nested field can live in one of two places: the plain field, such as stPutstats_,
         * or a lazily made field builder, such as stPutstatsBuilder_. Once the field builder
         * exists, the plain field is null and every access goes through the field builder. Bits
         * 0x1 to 0x10 match the message one to one.
         */
        public static final class Builder extends
                j0_2.b_2 implements
                com.google.b.f_2 {
            private int bitField0_;
            private int uversion_;
            private m_2<PutStats, PutStats.Builder, Object> stPutstatsBuilder_;
            private m_2<ReturnCodeMessage, ReturnCodeMessage.Builder, Object> stPutstatsresBuilder_;
            private m_2<GetStats, GetStats.Builder, Object> stGetstatsBuilder_;
            private m_2<StatsResult, StatsResult.Builder, Object> stGetstatsresBuilder_;
            private PutStats stPutstats_ = null;
            private ReturnCodeMessage stPutstatsres_ = null;
            private GetStats stGetstats_ = null;
            private StatsResult stGetstatsres_ = null;

            private Builder() {
                maybeForceBuilderInitialization();
            }

            private Builder(
                    j0_2.c_2 parent) {
                super(parent);
                maybeForceBuilderInitialization();
            }

            /**
             * Wraps the current reply, or the default instance, in a field builder and nulls
             * stPutstatsres_. In this class it is reached only through
             * maybeForceBuilderInitialization.
             */
            private m_2<
                    ReturnCodeMessage, ReturnCodeMessage.Builder, Object>
            getStPutstatsresFieldBuilder() {
                if (stPutstatsresBuilder_ == null) {
                    stPutstatsresBuilder_ = new m_2<
                            ReturnCodeMessage, ReturnCodeMessage.Builder, Object>(
                            getStPutstatsres(),
                            P(),
                            O());
                    stPutstatsres_ = null;
                }
                return stPutstatsresBuilder_;
            }

            private m_2<
                    GetStats, GetStats.Builder, Object>
            getStGetstatsFieldBuilder() {
                if (stGetstatsBuilder_ == null) {
                    stGetstatsBuilder_ = new m_2<
                            GetStats, GetStats.Builder, Object>(
                            getStGetstats(),
                            P(),
                            O());
                    stGetstats_ = null;
                }
                return stGetstatsBuilder_;
            }

            private m_2<
                    StatsResult, StatsResult.Builder, Object>
            getStGetstatsresFieldBuilder() {
                if (stGetstatsresBuilder_ == null) {
                    stGetstatsresBuilder_ = new m_2<
                            StatsResult, StatsResult.Builder, Object>(
                            getStGetstatsres(),
                            P(),
                            O());
                    stGetstatsres_ = null;
                }
                return stGetstatsresBuilder_;
            }

            /**
             * When j0_2.d is set, all four nested field builders are created during construction,
             * so the plain nested fields start out null.
             */
            private void maybeForceBuilderInitialization() {
                if (j0_2.d) {
                    getStPutstatsFieldBuilder();
                    getStPutstatsresFieldBuilder();
                    getStGetstatsFieldBuilder();
                    getStGetstatsresFieldBuilder();
                }
            }

            private m_2<
                    PutStats, PutStats.Builder, Object>
            getStPutstatsFieldBuilder() {
                if (stPutstatsBuilder_ == null) {
                    stPutstatsBuilder_ = new m_2<
                            PutStats, PutStats.Builder, Object>(
                            getStPutstats(),
                            P(),
                            O());
                    stPutstats_ = null;
                }
                return stPutstatsBuilder_;
            }

            @Override
            public com.google.b.c_2 C() {
                return getDefaultInstanceForType();
            }

            @Override
            public com.google.b.c_2.a_2 C0(com.google.b.k_2.f_2 field, Object value) {
                return setField(field, value);
            }

            @Override
            protected j0_2.f_2
            H() {
                return StatsProto.statsMessageFieldAccessors
                        .f(
                                StatsMessage.class,
                                Builder.class);
            }

            @Override
            public j0_2.b_2 I(com.google.b.q_2 unknownFields) {
                return mergeUnknownFields(unknownFields);
            }

            @Override
            public j0_2.b_2 J(com.google.b.k_2.f_2 field, Object value) {
                return setField(field, value);
            }

            @Override
            public j0_2.b_2 K(com.google.b.q_2 unknownFields) {
                return setUnknownFields(unknownFields);
            }

            @Override
            public j0_2.b_2 L(com.google.b.k_2.f_2 field, Object value) {
                return addRepeatedField(field, value);
            }

            @Override
            public j0_2.b_2 R() {
                return cloneBuilder();
            }

            /**
             * Any int is accepted, including 0, and counts as set.
             */
            public Builder setUVersion(int value) {
                bitField0_ |= 0x00000001;
                uversion_ = value;
                Q();
                return this;
            }

            /**
             * Merges value over the existing GetStats only when bit 0x8 is set and the current one
             * is a non-null, non-default object; otherwise value replaces it. With a field
             * builder, the merge goes to stGetstatsBuilder_.c(). Bit 0x8 is set either way.
             */
            public Builder mergeStGetstats(
                    GetStats value) {
                if (stGetstatsBuilder_ == null) {
                    if (((bitField0_ & 0x00000008) == 0x00000008) &&
                            stGetstats_ != null &&
                            stGetstats_ != GetStats.getDefaultInstance()) {
                        stGetstats_ =
                                GetStats.newBuilder(stGetstats_).mergeFrom(value).buildPartial();
                    } else {
                        stGetstats_ = value;
                    }
                    Q();
                } else {
                    stGetstatsBuilder_.c(value);
                }
                bitField0_ |= 0x00000008;
                return this;
            }

            /**
             * Follows the same rules for field 5 with bit 0x10, so the nested responses are merged
             * through StatsResult.Builder.mergeResponse.
             */
            public Builder mergeStGetstatsres(
                    StatsResult value) {
                if (stGetstatsresBuilder_ == null) {
                    if (((bitField0_ & 0x00000010) == 0x00000010) &&
                            stGetstatsres_ != null &&
                            stGetstatsres_ != StatsResult.getDefaultInstance()) {
                        stGetstatsres_ =
                                StatsResult.newBuilder(stGetstatsres_).mergeFrom(value).buildPartial();
                    } else {
                        stGetstatsres_ = value;
                    }
                    Q();
                } else {
                    stGetstatsresBuilder_.c(value);
                }
                bitField0_ |= 0x00000010;
                return this;
            }

            @Override
            public com.google.b.c_2.a_2 X1(com.google.b.q_2 unknownFields) {
                return setUnknownFields(unknownFields);
            }

            /**
             * The int field overwrites. Each present nested message is merged rather than
             * replaced, so merging two StatsMessages that both carry PutStats joins their chat
             * lists.
             */
            public Builder mergeFrom(final StatsMessage other) {
                if (other == StatsMessage.getDefaultInstance()) {
                    return this;
                }
                if (other.hasUVersion()) {
                    setUVersion(other.getUVersion());
                }
                if (other.hasStPutstats()) {
                    mergeStPutstats(other.getStPutstats());
                }
                if (other.hasStPutstatsres()) {
                    mergeStPutstatsres(other.getStPutstatsres());
                }
                if (other.hasStGetstats()) {
                    mergeStGetstats(other.getStGetstats());
                }
                if (other.hasStGetstatsres()) {
                    mergeStGetstatsres(other.getStGetstatsres());
                }
                mergeUnknownFields(other.c);
                Q();
                return this;
            }

            @Override
            public com.google.b.d_2.a_2 Y0(b0_2 input, h0_2 extensionRegistry) throws IOException {
                return mergeFrom(input, extensionRegistry);
            }

            /**
             * With an existing PutStats whose chats are [A], merging one that carries [B] gives
             * [A, B] through PutStats.Builder.mergeFrom; singular PutStats fields set in value
             * overwrite.
             */
            public Builder mergeStPutstats(
                    PutStats value) {
                if (stPutstatsBuilder_ == null) {
                    if (((bitField0_ & 0x00000002) == 0x00000002) &&
                            stPutstats_ != null &&
                            stPutstats_ != PutStats.getDefaultInstance()) {
                        stPutstats_ =
                                PutStats.newBuilder(stPutstats_).mergeFrom(value).buildPartial();
                    } else {
                        stPutstats_ = value;
                    }
                    Q();
                } else {
                    stPutstatsBuilder_.c(value);
                }
                bitField0_ |= 0x00000002;
                return this;
            }

            /**
             * Follows the same merge rules for field 3 with bit 0x4; a reply without a code leaves
             * the existing code in place.
             */
            public Builder mergeStPutstatsres(
                    ReturnCodeMessage value) {
                if (stPutstatsresBuilder_ == null) {
                    if (((bitField0_ & 0x00000004) == 0x00000004) &&
                            stPutstatsres_ != null &&
                            stPutstatsres_ != ReturnCodeMessage.getDefaultInstance()) {
                        stPutstatsres_ =
                                ReturnCodeMessage.newBuilder(stPutstatsres_).mergeFrom(value).buildPartial();
                    } else {
                        stPutstatsres_ = value;
                    }
                    Q();
                } else {
                    stPutstatsresBuilder_.c(value);
                }
                bitField0_ |= 0x00000004;
                return this;
            }

            @Override
            public com.google.b.c_2.a_2 a3(com.google.b.c_2 other) {
                return mergeFrom(other);
            }

            public Builder mergeFrom(com.google.b.c_2 other) {
                if (other instanceof StatsMessage) {
                    return mergeFrom((StatsMessage) other);
                }
                super.r(other);
                return this;
            }

            @Override
            public com.google.b.k_2.d_2 c() {
                return StatsProto.statsMessageDescriptor;
            }

            public final Builder setUnknownFields(
                    final com.google.b.q_2 unknownFields) {
                return (Builder) super.K(unknownFields);
            }

            @Override
            public Object clone() {
                return cloneBuilder();
            }

            /**
             * As in the other builders, a parse failure still merges whatever the exception
             * carried before it is rethrown.
             */
            public Builder mergeFrom(
                    b0_2 input,
                    h0_2 extensionRegistry)
                    throws IOException {
                StatsMessage parsedMessage = null;
                try {
                    parsedMessage = StatsMessage.PARSER.b(input, extensionRegistry);
                } catch (v_2 e) {
                    parsedMessage = (StatsMessage) e.a();
                    throw e.c();
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            public Builder addRepeatedField(com.google.b.k_2.f_2 field, Object value) {
                return (Builder) super.L(field, value);
            }

            public final Builder mergeUnknownFields(
                    final com.google.b.q_2 unknownFields) {
                return (Builder) super.I(unknownFields);
            }

            public Builder setField(com.google.b.k_2.f_2 field, Object value) {
                return (Builder) super.J(field, value);
            }

            /**
             * Fails if the int field is missing or if any present nested message fails its own
             * check. Absent nested messages never cause a failure.
             */
            public StatsMessage build() {
                StatsMessage result = buildPartial();
                if (!result.d()) {
                    throw com.google.b.a_2.a_3
                            .u(result);
                }
                return result;
            }

            /**
             * Bits copy one to one. Each nested message comes from its plain field or from its
             * field builder's d(), regardless of its bit.
             */
            public StatsMessage buildPartial() {
                StatsMessage result = new StatsMessage(this);
                int from_bitField0_ = bitField0_;
                int to_bitField0_ = 0;
                if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
                    to_bitField0_ |= 0x00000001;
                }
                result.uversion_ = uversion_;
                if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
                    to_bitField0_ |= 0x00000002;
                }
                if (stPutstatsBuilder_ == null) {
                    result.stPutstats_ = stPutstats_;
                } else {
                    result.stPutstats_ = stPutstatsBuilder_.d();
                }
                if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
                    to_bitField0_ |= 0x00000004;
                }
                if (stPutstatsresBuilder_ == null) {
                    result.stPutstatsres_ = stPutstatsres_;
                } else {
                    result.stPutstatsres_ = stPutstatsresBuilder_.d();
                }
                if (((from_bitField0_ & 0x00000008) == 0x00000008)) {
                    to_bitField0_ |= 0x00000008;
                }
                if (stGetstatsBuilder_ == null) {
                    result.stGetstats_ = stGetstats_;
                } else {
                    result.stGetstats_ = stGetstatsBuilder_.d();
                }
                if (((from_bitField0_ & 0x00000010) == 0x00000010)) {
                    to_bitField0_ |= 0x00000010;
                }
                if (stGetstatsresBuilder_ == null) {
                    result.stGetstatsres_ = stGetstatsres_;
                } else {
                    result.stGetstatsres_ = stGetstatsresBuilder_.d();
                }
                result.bitField0_ = to_bitField0_;
                N();
                return result;
            }

            public Builder cloneBuilder() {
                return (Builder) super.R();
            }

            @Override
            public com.google.b.c_2 l() {
                return buildPartial();
            }

            public StatsMessage getDefaultInstanceForType() {
                return StatsMessage.getDefaultInstance();
            }

            /**
             * Reads from stPutstatsBuilder_.b() once a field builder exists, otherwise from the
             * plain field, with the default instance in place of null.
             */
            public PutStats getStPutstats() {
                if (stPutstatsBuilder_ == null) {
                    return stPutstats_ == null ? PutStats.getDefaultInstance() : stPutstats_;
                } else {
                    return stPutstatsBuilder_.b();
                }
            }

            @Override
            public u_2.a_2 n(b0_2 input, h0_2 extensionRegistry) throws IOException {
                return mergeFrom(input, extensionRegistry);
            }

            public ReturnCodeMessage getStPutstatsres() {
                if (stPutstatsresBuilder_ == null) {
                    return stPutstatsres_ == null ? ReturnCodeMessage.getDefaultInstance() : stPutstatsres_;
                } else {
                    return stPutstatsresBuilder_.b();
                }
            }

            public GetStats getStGetstats() {
                if (stGetstatsBuilder_ == null) {
                    return stGetstats_ == null ? GetStats.getDefaultInstance() : stGetstats_;
                } else {
                    return stGetstatsBuilder_.b();
                }
            }

            public StatsResult getStGetstatsres() {
                if (stGetstatsresBuilder_ == null) {
                    return stGetstatsres_ == null ? StatsResult.getDefaultInstance() : stGetstatsres_;
                } else {
                    return stGetstatsresBuilder_.b();
                }
            }

            @Override
            public com.google.b.c_2.a_2 q0(com.google.b.k_2.f_2 field, Object value) {
                return addRepeatedField(field, value);
            }

            @Override
            public com.google.b.a_2.a_3 r(com.google.b.c_2 other) {
                return mergeFrom(other);
            }

            @Override
            public com.google.b.c_2 s() {
                return build();
            }

            @Override
            public com.google.b.a_2.a_3 t(b0_2 input, h0_2 extensionRegistry) throws IOException {
                return mergeFrom(input, extensionRegistry);
            }

            @Override
            public com.google.b.a_2.a_3 v(com.google.b.q_2 unknownFields) {
                return mergeUnknownFields(unknownFields);
            }

            @Override
            public com.google.b.d_2 v1() {
                return build();
            }

            @Override
            public com.google.b.a_2.a_3 y() {
                return cloneBuilder();
            }
        }

        private static final StatsMessage DEFAULT_INSTANCE;

        static {
            DEFAULT_INSTANCE = new StatsMessage();
        }

        public static StatsMessage getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        /**
         * parsePartialFrom skips the required-field check, so a StatsMessage parsed through PARSER
         * may need a call to d() before its nested contents can be relied on.
         */
        @Deprecated
        public static final com.google.b.g_2<StatsMessage>
                PARSER = new w_2() {
            @Override
            public Object b(b0_2 input,
                            h0_2 extensionRegistry)
                    throws v_2 {
                return parsePartialFrom(input, extensionRegistry);
            }

            public StatsMessage parsePartialFrom(
                    b0_2 input,
                    h0_2 extensionRegistry)
                    throws v_2 {
                return new StatsMessage(input, extensionRegistry);
            }
        };

        @Override
        public com.google.b.g_2<StatsMessage> f() {
            return PARSER;
        }

        @Override
        public com.google.b.c_2
        C() {
            return getDefaultInstanceForType();
        }

        public StatsMessage getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

    }
}
