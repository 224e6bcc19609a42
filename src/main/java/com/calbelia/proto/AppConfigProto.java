/*
 * Defines one message type with four string fields and three enums that map small integers to
 * named constants, plus the static tables that tie the message to its descriptor. Incoming bytes
 * reach AppInfo through PARSER, whose constructor reads tags one at a time and records which
 * fields it saw in a bitmask. Outgoing data starts in Builder, where setters record values and
 * presence bits, and buildPartial or build copies them into an AppInfo. AppInfo's serializer, size
 * and equality code then work only on the fields marked present. The static initializer must
 * finish before AppInfo.L or Builder.H is called, because both read appInfoFieldAccessorTable.
 */
package com.calbelia.proto;

import com.google.b.a0_2;
import com.google.b.b0_2;
import com.google.b.f0_2;
import com.google.b.h0_2;
import com.google.b.j0_2;
import com.google.b.k0_2;
import com.google.b.k_2;
import com.google.b.q_2;
import com.google.b.u_2;
import com.google.b.v_2;
import com.google.b.w_2;

import java.io.IOException;
import java.util.Objects;

public final class AppConfigProto {
    /**
     * Assigned only by the assigner callback below; getDescriptor returns this field, so it stays
     * null until that callback has run.
     */
    private static k_2.g_2 descriptor;

    // Builds the file descriptor, then looks up the message descriptor and its field accessors.
    static {
        String[] descriptorData = {
                "",
                ""
        };
        // The callback stores the root it receives into the static descriptor field and returns
        // null, which is how the result of the k call below reaches getDescriptor.
        k_2.g_2.a_2 assigner =
                new k_2.g_2.a_2() {
                    @Override
                    public f0_2 a(k_2.g_2 root) {
                        descriptor = root;
                        return null;
                    }
                };
        // The empty array passes no dependency descriptors; the assigner is passed last so it can
        // receive the built root.
        k_2.g_2
                .k(
                        descriptorData,
                        new k_2.g_2[]{

                        },
                        assigner);
        // getDescriptor reads the field the assigner set, so this line depends on the callback
        // having been invoked during the k call above; element 0 of the o() list is cast to the
        // message descriptor used for AppInfo.
        appInfoDescriptor = (k_2.d_2) getDescriptor().o().get(0);
        // The entries line up with fields 1 to 4 in field-number order, the same order the parse
        // constructor and the serializer use.
        String[] fieldNames = {"SAppName", "SCustomerId", "", "SAppSecret"};
        // The qualified name is needed because the static field is declared later in the class,
        // and Java rejects a read by simple name before the declaration.
        appInfoFieldAccessorTable = new j0_2.f_2(AppConfigProto.appInfoDescriptor, fieldNames);
    }

    /**
     * Every constant carries its integer wire value, and forNumberValue maps an integer back to a
     * constant.
     */
    public enum OsType
            implements k0_2.a_2 {
        /**
         * <code>E_UNKNOWN_OS_TYPE = 0;</code>
         */
        E_UNKNOWN_OS_TYPE(0),
        /**
         * <code>E_ANDROID = 1;</code>
         */
        E_ANDROID(1),
        /**
         * <code>E_IOS = 2;</code>
         */
        E_IOS(2),
        /**
         * <code>E_IOS_DEV = 3;</code>
         */
        E_IOS_DEV(3),
        /**
         * <code>E_WEB = 4;</code>
         */
        E_WEB(4),
        ;

        /**
         * Returns the integer given in the constructor, so E_IOS yields 2 and E_WEB yields 4.
         */
        @Override
        public final int a() {
            return value;
        }

        /**
         * @param value The numeric wire value of the corresponding enum entry.
         * @return The enum associated with the given numeric wire value.
         * @deprecated Use {@link #forNumberValue(int)} instead.
         */
        @Deprecated
        public static OsType forNumber(int value) {
            return forNumberValue(value);
        }

        /**
         * Unknown numbers give null, not an exception, so a caller decoding an integer from
         * outside must check for null before using the result.
         */
        public static OsType forNumberValue(int value) {
            switch (value) {
                case 0:
                    return E_UNKNOWN_OS_TYPE;
                case 1:
                    return E_ANDROID;
                case 2:
                    return E_IOS;
                case 3:
                    return E_IOS_DEV;
                case 4:
                    return E_WEB;
                // For example, forNumberValue(5) or forNumberValue(-1) falls through to this
                // branch and returns null.
                default:
                    return null;
            }
        }

        private static final k0_2.b_2<OsType>
                internalValueMap =
                new k0_2.b_2<OsType>() {
                };


        private static final OsType[] VALUES = values();

        /**
         * Fixed at construction and read only through a(), so a constant's wire number never
         * changes.
         */
        private final int value;

        private OsType(int value) {
            this.value = value;
        }
    }

    /**
     * Follows the same pattern as OsType, with constants numbered 0 to 4 and null returned for any
     * other number.
     */
    public enum CallType2
            implements k0_2.a_2 {
        /**
         * <code>E_UNKNOWN_CALL_TYPE = 0;</code>
         */
        E_UNKNOWN_CALL_TYPE(0),
        /**
         * <code>E_VOICECALL = 1;</code>
         */
        E_VOICECALL(1),
        /**
         * <code>E_VIDEOCALL = 2;</code>
         */
        E_VIDEOCALL(2),
        /**
         * <code>E_LIVELOCATION = 3;</code>
         */
        E_LIVELOCATION(3),
        /**
         * <code>E_PSTNCALL = 4;</code>
         */
        E_PSTNCALL(4),
        ;

        @Override
        public final int a() {
            return value;
        }

        /**
         * @param value The numeric wire value of the corresponding enum entry.
         * @return The enum associated with the given numeric wire value.
         * @deprecated Use {@link #forNumberValue(int)} instead.
         */
        @Deprecated
        public static CallType2 forNumber(int value) {
            return forNumberValue(value);
        }

        /**
         * forNumberValue(3) returns E_LIVELOCATION; any value above 4 or below 0 returns null.
         */
        public static CallType2 forNumberValue(int value) {
            switch (value) {
                case 0:
                    return E_UNKNOWN_CALL_TYPE;
                case 1:
                    return E_VOICECALL;
                case 2:
                    return E_VIDEOCALL;
                case 3:
                    return E_LIVELOCATION;
                case 4:
                    return E_PSTNCALL;
                default:
                    return null;
            }
        }

        private static final k0_2.b_2<CallType2>
                internalValueMap =
                new k0_2.b_2<CallType2>() {
                };


        private static final CallType2[] VALUES = values();

        private final int value;

        private CallType2(int value) {
            this.value = value;
        }
    }

    /**
     * Has four constants, so the valid range is 0 to 3, one fewer than the other two enums.
     */
    public enum PromotionalType
            implements k0_2.a_2 {
        /**
         * <code>E_UNKNOWN_PROMOTIONAL_TYPE = 0;</code>
         */
        E_UNKNOWN_PROMOTIONAL_TYPE(0),
        /**
         * <code>E_TEXTPLAIN_PROMOTIONAL_TYPE = 1;</code>
         */
        E_TEXTPLAIN_PROMOTIONAL_TYPE(1),
        /**
         * <code>E_IMAGE_PROMOTIONAL_TYPE = 2;</code>
         */
        E_IMAGE_PROMOTIONAL_TYPE(2),
        /**
         * <code>E_VIDEO_PROMOTIONAL_TYPE = 3;</code>
         */
        E_VIDEO_PROMOTIONAL_TYPE(3),
        ;

        @Override
        public final int a() {
            return value;
        }

        /**
         * @param value The numeric wire value of the corresponding enum entry.
         * @return The enum associated with the given numeric wire value.
         * @deprecated Use {@link #forNumberValue(int)} instead.
         */
        @Deprecated
        public static PromotionalType forNumber(int value) {
            return forNumberValue(value);
        }

        /**
         * forNumberValue(4) returns null here, although 4 is a valid number for OsType and
         * CallType2.
         */
        public static PromotionalType forNumberValue(int value) {
            switch (value) {
                case 0:
                    return E_UNKNOWN_PROMOTIONAL_TYPE;
                case 1:
                    return E_TEXTPLAIN_PROMOTIONAL_TYPE;
                case 2:
                    return E_IMAGE_PROMOTIONAL_TYPE;
                case 3:
                    return E_VIDEO_PROMOTIONAL_TYPE;
                default:
                    return null;
            }
        }

        private static final k0_2.b_2<PromotionalType>
                internalValueMap =
                new k0_2.b_2<PromotionalType>() {
                };


        private static final PromotionalType[] VALUES = values();

        private final int value;

        private PromotionalType(int value) {
            this.value = value;
        }
    }

    /**
     * An immutable message with four string fields, each tracked by one bit in bitField0_;
     * instances come only from the parse constructor, from buildPartial, or as DEFAULT_INSTANCE.
     */
    public static final class AppInfo extends
            j0_2 implements
            com.google.b.f_2 {

        /**
         * Leaves the fields unset; buildPartial fills them and the presence bits right after this
         * call.
         */
        private AppInfo(j0_2.b_2<?> builder) {
            super(builder);
        }

        /**
         * Every field starts as an empty string and no presence bit is set, which serves
         * DEFAULT_INSTANCE and gives the parse constructor its starting values.
         */
        private AppInfo() {
            SAppName_ = "";
            SCustomerId_ = "";
            thirdField_ = "";
            SAppSecret_ = "";
        }

        /**
         * Returns c, the set the parse constructor builds from tags it does not recognise.
         */
        @Override
        public final q_2 a() {
            return this.c;
        }

        /**
         * Reads tags until tag 0 or until H declines a tag, storing each known field as the raw
         * a0_2 value and leaving String conversion to the getters.
         */
        private AppInfo(
                b0_2 input,
                h0_2 extensionRegistry)
                throws v_2 {
            // Fields that never appear in the input keep the empty string from the no-arg
            // constructor, and their presence bits stay clear.
            this();
            // Collects unrecognised tags so they are kept in c and written back out by h().
            q_2.b_2 unknownFields = q_2.b();
            try {
                boolean done = false;
                while (!done) {
                    // Under the protobuf wire format a tag is the field number shifted left by 3,
                    // OR'd with the wire type; fields 1 to 4 with type 2 give 10, 18, 26 and 34.
                    int tag = input.a();
                    switch (tag) {
                        // A tag of 0 means the input has no more data, so the loop stops.
                        case 0:
                            done = true;
                            break;
                        case 10: {
                            a0_2 bs = input.x();
                            // A field that appears more than once keeps its last value, because
                            // each occurrence overwrites the field and sets the same bit again.
                            bitField0_ |= 0x00000001;
                            SAppName_ = bs;
                            break;
                        }
                        case 18: {
                            a0_2 bs = input.x();
                            bitField0_ |= 0x00000002;
                            SCustomerId_ = bs;
                            break;
                        }
                        case 26: {
                            a0_2 bs = input.x();
                            bitField0_ |= 0x00000004;
                            thirdField_ = bs;
                            break;
                        }
                        case 34: {
                            a0_2 bs = input.x();
                            bitField0_ |= 0x00000008;
                            SAppSecret_ = bs;
                            break;
                        }
                        // Any tag other than the four known ones is passed to H together with
                        // unknownFields; when H returns false, parsing stops early.
                        default: {
                            if (!H(
                                    input, unknownFields,
                                    extensionRegistry, tag)) {
                                done = true;
                            }
                            break;
                        }
                    }
                }
            } catch (v_2 e) {
                // The exception carries this partly read message via b(this), so a caller can
                // recover fields read before the failure.
                throw e.b(this);
            } catch (java.io.IOException e) {
                // Plain IO failures are wrapped in v_2 and get the partial message attached, so
                // callers see one exception type.
                throw new v_2(e).b(this);
            } finally {
                // Runs on success and on failure alike, so c is always set before the message
                // leaves the constructor, even when it leaves through an exception.
                c = unknownFields.a();
                T();
            }
        }

        @Override
        protected com.google.b.c_2.a_2 J(j0_2.c_2 parent) {
            return newBuilderInstance(parent);
        }

        @Override
        protected j0_2.f_2
        L() {
            return AppConfigProto.appInfoFieldAccessorTable
                    .f(
                            AppInfo.class, Builder.class);
        }

        /**
         * Bit 0x1 marks field 1 and 0x8 marks field 4; a set bit means the field was seen, even if
         * its value is empty.
         */
        private int bitField0_;
        /**
         * Holds either a String or an a0_2 from parsing; the getter may replace an a0_2 with its
         * String, and volatile makes that replacement visible across threads.
         */
        private volatile Object SAppName_;

        public boolean hasAppName() {
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }

        /**
         * A String is returned as is; an a0_2 is converted with S() on every call until a
         * conversion is cached.
         */
        public String getAppName() {
            Object ref = SAppName_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                a0_2 bs =
                        (a0_2) ref;
                String s = bs.S();
                // The converted String replaces the stored bytes only when bs.U() is true;
                // otherwise later calls convert again and get an equal result.
                if (bs.U()) {
                    SAppName_ = s;
                }
                return s;
            }
        }

        private volatile Object SCustomerId_;

        public boolean hasCustomerId() {
            return ((bitField0_ & 0x00000002) == 0x00000002);
        }

        /**
         * Same lazy conversion as getAppName, applied to field 2.
         */
        public String getCustomerId() {
            Object ref = SCustomerId_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                a0_2 bs =
                        (a0_2) ref;
                String s = bs.S();
                if (bs.U()) {
                    SCustomerId_ = s;
                }
                return s;
            }
        }

        private volatile Object thirdField_;

        public boolean hasThirdField() {
            return ((bitField0_ & 0x00000004) == 0x00000004);
        }

        /**
         * Same lazy conversion, applied to field 3.
         */
        public String getThirdField() {
            Object ref = thirdField_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                a0_2 bs =
                        (a0_2) ref;
                String s = bs.S();
                if (bs.U()) {
                    thirdField_ = s;
                }
                return s;
            }
        }

        private volatile Object SAppSecret_;

        public boolean hasAppSecret() {
            return ((bitField0_ & 0x00000008) == 0x00000008);
        }

        /**
         * Same lazy conversion, applied to field 4.
         */
        public String getAppSecret() {
            Object ref = SAppSecret_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                a0_2 bs =
                        (a0_2) ref;
                String s = bs.S();
                if (bs.U()) {
                    SAppSecret_ = s;
                }
                return s;
            }
        }

        /**
         * -1 means not yet checked, 0 means some required field is missing, and 1 means all four
         * are present.
         */
        private byte memoizedIsInitialized = -1;

        /**
         * Succeeds only when all four presence bits are set, and caches the answer so later calls
         * skip the checks.
         */
        public final boolean d() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized == 1) return true;
            if (isInitialized == 0) return false;

            // The first missing field in field order decides the result; for example, a message
            // with only field 1 set stops at the customer-id check.
            if (!hasAppName()) {
                memoizedIsInitialized = 0;
                return false;
            }
            if (!hasCustomerId()) {
                memoizedIsInitialized = 0;
                return false;
            }
            if (!hasThirdField()) {
                memoizedIsInitialized = 0;
                return false;
            }
            if (!hasAppSecret()) {
                memoizedIsInitialized = 0;
                return false;
            }
            memoizedIsInitialized = 1;
            return true;
        }

        /**
         * Writes each present field in ascending field-number order, so an empty string whose bit
         * is set is still written.
         */
        @Override
        public void h(com.google.b.i_2 output)
                throws com.google.b.i_2.b_2 {
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                j0_2.G(output, 1, SAppName_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                j0_2.G(output, 2, SCustomerId_);
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                j0_2.G(output, 3, thirdField_);
            }
            if (((bitField0_ & 0x00000008) == 0x00000008)) {
                j0_2.G(output, 4, SAppSecret_);
            }
            // Unknown fields kept from parsing go out after the known ones, so a parse followed by
            // a write keeps them.
            c.h(output);
        }

        /**
         * The result is cached in b, where -1 means not yet computed; this works because a built
         * message never changes.
         */
        @Override
        public int l() {
            int size = b;
            if (size != -1) return size;

            size = 0;
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                size += j0_2.w(1, SAppName_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                size += j0_2.w(2, SCustomerId_);
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                size += j0_2.w(3, thirdField_);
            }
            if (((bitField0_ & 0x00000008) == 0x00000008)) {
                size += j0_2.w(4, SAppSecret_);
            }
            // Unknown fields count toward the size because h() writes them as well.
            size += c.l();
            b = size;
            return size;
        }

        /**
         * Two messages are equal only when each field has the same presence on both sides, the
         * values of present fields are equal, and their unknown-field sets are equal.
         */
        @Override
        public boolean equals(final Object obj) {
            if (obj == this) {
                return true;
            }
            // A non-AppInfo argument is passed to the superclass equals and not simply rejected.
            if (!(obj instanceof AppInfo)) {
                return super.equals(obj);
            }
            AppInfo other = (AppInfo) obj;

            boolean result = true;
            result = result && (hasAppName() == other.hasAppName());
            if (hasAppName()) {
                result = result && getAppName()
                        .equals(other.getAppName());
            }
            result = result && (hasCustomerId() == other.hasCustomerId());
            if (hasCustomerId()) {
                result = result && getCustomerId()
                        .equals(other.getCustomerId());
            }
            result = result && (hasThirdField() == other.hasThirdField());
            if (hasThirdField()) {
                result = result && getThirdField()
                        .equals(other.getThirdField());
            }
            result = result && (hasAppSecret() == other.hasAppSecret());
            if (hasAppSecret()) {
                result = result && getAppSecret()
                        .equals(other.getAppSecret());
            }
            // Unknown fields take part in equality, so two messages with the same four fields but
            // different unknown data are not equal.
            result = result && c.equals(other.c);
            return result;
        }

        /**
         * The hash is cached in a, with 0 meaning not yet computed, so a message whose hash really
         * is 0 is computed again on each call.
         */
        @Override
        public int hashCode() {
            int hash = a;
            if (hash != 0) {
                return hash;
            }
            // With only field 1 set, the hash is 29*(53*(37*(19*41+h1)+1)+h2)+h3, where h1 comes
            // from c(), h2 is the name's hash and h3 is c's hash.
            hash = 41;
            hash = (19 * hash) + c().hashCode();
            if (hasAppName()) {
                hash = (37 * hash) + 1;
                hash = (53 * hash) + getAppName().hashCode();
            }
            if (hasCustomerId()) {
                hash = (37 * hash) + 2;
                hash = (53 * hash) + getCustomerId().hashCode();
            }
            if (hasThirdField()) {
                hash = (37 * hash) + 3;
                hash = (53 * hash) + getThirdField().hashCode();
            }
            if (hasAppSecret()) {
                hash = (37 * hash) + 4;
                hash = (53 * hash) + getAppSecret().hashCode();
            }
            // Mixing in c keeps hashCode consistent with equals, which also compares c.
            hash = (29 * hash) + c.hashCode();
            a = hash;
            return hash;
        }

        @Override
        public com.google.b.c_2.a_2 g() {
            return newBuilderForType();
        }

        @Override
        public com.google.b.d_2.a_2 i() {
            return toBuilder();
        }

        public Builder newBuilderForType() {
            return newBuilder();
        }

        /**
         * The default instance has nothing to copy, so it gets a fresh Builder; any other message
         * is merged into a new Builder.
         */
        public Builder toBuilder() {
            return this == DEFAULT_INSTANCE
                    ? new Builder() : new Builder().mergeAppInfo(this);
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        /**
         * Copies only the prototype's present fields into a fresh builder, so its unset fields
         * stay empty and unmarked.
         */
        public static Builder newBuilder(AppInfo prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeAppInfo(prototype);
        }

        protected Builder newBuilderInstance(
                j0_2.c_2 parent) {
            return new Builder(parent);
        }

        /**
         * A mutable counterpart of AppInfo; setters and merges update the fields and bitField0_,
         * and build or buildPartial copies them into a new message.
         */
        public static final class Builder extends
                j0_2.b_2 implements
                com.google.b.f_2 {
            /**
             * Uses the same bit layout as AppInfo.bitField0_, so buildPartial can copy the bits
             * one for one.
             */
            private int bitField0_;

            private Builder() {
                maybeForceBuilderInitialization();
            }

            private Builder(
                    j0_2.c_2 parent) {
                super(parent);
                maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
                if (j0_2
                        .d) {
                }
            }

            /**
             * This and the short-named overrides below only forward to the typed public methods,
             * so calls through any base type reach the same logic.
             */
            @Override
            public com.google.b.c_2 C() {
                return getDefaultAppInfo();
            }

            @Override
            public com.google.b.c_2.a_2 C0(k_2.f_2 field, Object value) {
                return addRepeatedField(field, value);
            }

            @Override
            protected j0_2.f_2 H() {
                return AppConfigProto.appInfoFieldAccessorTable
                        .f(
                                AppInfo.class, Builder.class);
            }

            @Override
            public j0_2.b_2 I(q_2 unknownFields) {
                return mergeUnknownFields(unknownFields);
            }

            @Override
            public j0_2.b_2 J(k_2.f_2 field, Object value) {
                return addRepeatedField(field, value);
            }

            @Override
            public j0_2.b_2 K(q_2 unknownFields) {
                return setUnknownFields(unknownFields);
            }

            @Override
            public j0_2.b_2 L(k_2.f_2 field, Object value) {
                return setField(field, value);
            }

            @Override
            public j0_2.b_2 R() {
                return cloneBuilder();
            }

            @Override
            public com.google.b.c_2.a_2 X1(q_2 unknownFields) {
                return setUnknownFields(unknownFields);
            }

            @Override
            public com.google.b.d_2.a_2 Y0(b0_2 input, h0_2 extensionRegistry) throws IOException {
                return mergeFrom(input, extensionRegistry);
            }

            @Override
            public com.google.b.c_2.a_2 a3(com.google.b.c_2 other) {
                return mergeFrom(other);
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
            public com.google.b.c_2.a_2 q0(k_2.f_2 field, Object value) {
                return setField(field, value);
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
            public com.google.b.a_2.a_3 v(q_2 unknownFields) {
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

            /**
             * Returns the descriptor found in the static initializer, so it is null if that block
             * has not finished.
             */
            @Override
            public k_2.d_2
            c() {
                return AppConfigProto.appInfoDescriptor;
            }

            public AppInfo getDefaultAppInfo() {
                return AppInfo.getDefaultInstance();
            }

            /**
             * Builds first and then validates, so a missing field is reported with the built
             * message; for example, calling only setAppName makes d() false and the throw below
             * fires.
             */
            public AppInfo build() {
                AppInfo result = buildPartial();
                if (!result.d()) {
                    throw com.google.b.a_2.a_3.u(result);
                }
                return result;
            }

            /**
             * Copies values and presence bits without any validation, so the result may lack
             * required fields.
             */
            public AppInfo buildPartial() {
                AppInfo result = new AppInfo(this);
                int from_bitField0_ = bitField0_;
                int to_bitField0_ = 0;
                if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
                    to_bitField0_ |= 0x00000001;
                }
                // Each value is copied whether or not its bit is set, so an unset field carries
                // the builder's empty string with a clear bit.
                result.SAppName_ = SAppName_;
                if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
                    to_bitField0_ |= 0x00000002;
                }
                result.SCustomerId_ = SCustomerId_;
                if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
                    to_bitField0_ |= 0x00000004;
                }
                result.thirdField_ = thirdField_;
                if (((from_bitField0_ & 0x00000008) == 0x00000008)) {
                    to_bitField0_ |= 0x00000008;
                }
                result.SAppSecret_ = SAppSecret_;
                // The result's presence bits equal the builder's bits as they stood at this
                // moment.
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

            public Builder setField(
                    k_2.f_2 field,
                    Object value) {
                return (Builder) super.L(field, value);
            }

            public Builder addRepeatedField(
                    k_2.f_2 field,
                    Object value) {
                return (Builder) super.J(field, value);
            }

            /**
             * Another AppInfo is merged field by field; any other message type is handled by the
             * superclass merge.
             */
            public Builder mergeFrom(com.google.b.c_2 other) {
                if (other instanceof AppInfo) {
                    return mergeAppInfo((AppInfo) other);
                } else {
                    super.r(other);
                    return this;
                }
            }

            /**
             * Only the fields present on other overwrite this builder's fields, and a field that
             * is unset there keeps its current value here.
             */
            public Builder mergeAppInfo(AppInfo other) {
                // The default instance has no present fields and no unknown fields to copy, so the
                // merge returns early.
                if (other == AppInfo.getDefaultInstance()) return this;
                if (other.hasAppName()) {
                    bitField0_ |= 0x00000001;
                    // Copies the stored object, which may still be an a0_2, so no String
                    // conversion happens during a merge.
                    SAppName_ = other.SAppName_;
                    Q();
                }
                if (other.hasCustomerId()) {
                    bitField0_ |= 0x00000002;
                    SCustomerId_ = other.SCustomerId_;
                    Q();
                }
                if (other.hasThirdField()) {
                    bitField0_ |= 0x00000004;
                    thirdField_ = other.thirdField_;
                    Q();
                }
                if (other.hasAppSecret()) {
                    bitField0_ |= 0x00000008;
                    SAppSecret_ = other.SAppSecret_;
                    Q();
                }
                // Merges other's unknown fields into this builder's rather than replacing them.
                mergeUnknownFields(other.c);
                Q();
                return this;
            }

            public final Builder setUnknownFields(
                    q_2 unknownFields) {
                return (Builder) super.K(unknownFields);
            }

            public final Builder mergeUnknownFields(
                    q_2 unknownFields) {
                return (Builder) super.I(unknownFields);
            }

            /**
             * Parses a whole message and merges it, and still merges whatever the parse produced
             * when it fails.
             */
            public Builder mergeFrom(
                    b0_2 input,
                    h0_2 extensionRegistry)
                    throws java.io.IOException {
                AppInfo parsedMessage = null;
                try {
                    parsedMessage = PARSER.b(input, extensionRegistry);
                } catch (v_2 e) {
                    // The exception's a() result is cast to AppInfo and kept, so the finally block
                    // can merge it before e.c() is thrown.
                    parsedMessage = (AppInfo) e.a();
                    throw e.c();
                } finally {
                    // A null result means nothing was parsed, so only a non-null message is
                    // merged.
                    if (parsedMessage != null) {
                        mergeAppInfo(parsedMessage);
                    }
                }
                return this;
            }

            /**
             * Starts empty with its bit clear, matching the default message, and can later hold a
             * String from a setter or an a0_2 from a merge.
             */
            private Object SAppName_ = "";

            /**
             * Setting an empty string still sets bit 0x1, so hasAppName turns true and the field
             * will be written.
             */
            public Builder setAppName(
                    String value) {
                // A null value throws NullPointerException before any state changes, so the
                // builder keeps its previous value and bit.
                Objects.requireNonNull(value);
                bitField0_ |= 0x00000001;
                SAppName_ = value;
                Q();
                return this;
            }

            private Object SCustomerId_ = "";

            /**
             * Same rules as setAppName, applied to field 2 and bit 0x2.
             */
            public Builder setCustomerId(
                    String value) {
                Objects.requireNonNull(value);
                bitField0_ |= 0x00000002;
                SCustomerId_ = value;
                Q();
                return this;
            }

            private Object thirdField_ = "";

            /**
             * Same rules as setAppName, applied to field 3 and bit 0x4.
             */
            public Builder setThirdField(
                    String value) {
                Objects.requireNonNull(value);
                bitField0_ |= 0x00000004;
                thirdField_ = value;
                Q();
                return this;
            }

            private Object SAppSecret_ = "";

            /**
             * Same rules as setAppName, applied to field 4 and bit 0x8.
             */
            public Builder setAppSecret(
                    String value) {
                Objects.requireNonNull(value);
                bitField0_ |= 0x00000008;
                SAppSecret_ = value;
                Q();
                return this;
            }
        }

        /**
         * Shared by getDefaultInstance, toBuilder and mergeAppInfo; its fields are all empty with
         * no bits set, so d() returns false for it.
         */
        private static final AppInfo DEFAULT_INSTANCE;

        static {
            DEFAULT_INSTANCE = new AppInfo();
        }

        public static AppInfo getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        /**
         * Each parse creates a new AppInfo through the parse constructor, so parsed messages never
         * share state.
         */
        @Deprecated
        public static final com.google.b.g_2<AppInfo>
                PARSER = new w_2<AppInfo>() {
            @Override
            public AppInfo b(
                    b0_2 input,
                    h0_2 extensionRegistry)
                    throws v_2 {
                return new AppInfo(input, extensionRegistry);
            }
        };

        /**
         * Returns the same PARSER for every instance, so callers holding any AppInfo can parse
         * more of the type.
         */
        @Override
        public com.google.b.g_2<AppInfo> f() {
            return PARSER;
        }

        @Override
        public com.google.b.c_2 C() {
            return getDefaultInstanceForType();
        }

        public AppInfo getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

    }

    /**
     * Set once in the static initializer to element 0 of the file descriptor's o() list.
     */
    private static final k_2.d_2
            appInfoDescriptor;
    /**
     * Shared by AppInfo.L and Builder.H, which both pass it the same message and builder class
     * pair.
     */
    private static final j0_2.f_2
            appInfoFieldAccessorTable;


    /**
     * Returns the root stored by the assigner callback during static initialization.
     */
    public static k_2.g_2
    getDescriptor() {
        return descriptor;
    }


}
