/*
 * Defines two enums of wire numbers and two messages, AppInfo and Session, that read and write
 * themselves in the protocol buffer wire encoding, plus the static setup that links them to
 * descriptors and accessor tables. Each message has a nested builder that collects field values
 * and presence bits; buildPartial copies them into a new message, while the stream constructor
 * fills the same fields directly from input. One bit per field in bitField records presence, and
 * writing, sizing, equality and hashing look only at fields whose bit is set. String fields may
 * hold either a String or the raw a0_2 read from input, converted on first read. The two static
 * blocks at the end must run in order, since the second reads the descriptor that the first one's
 * callback stores.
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

public final class Protocol
{

	/**
	 * Set only by the assigner callback in the static block near the end of the class; it stays
	 * null until that callback has run.
	 */
	private static k_2.g_2 fileDescriptor;

	public static k_2.g_2 getDescriptor()
	{
		return fileDescriptor;
	}

	/**
	 * Each constant carries its wire number from the constructor; a() returns it and forNumber
	 * maps it back.
	 */
	public enum SendDirection implements k0_2.a_2
	{
		E_UNKNOWN_SEND_DIRECTION(0),
		E_TO_SERVER(1),
		E_FROM_SERVER(2),;

		private static final k0_2.b_2<SendDirection> internalValueMap = new k0_2.b_2<SendDirection>()
		{
		};
		private static final SendDirection[] VALUES = values();
		private final int value;

		SendDirection(int value)
		{
			this.value = value;
		}

		@Deprecated
		public static SendDirection forNumberLegacy(int value)
		{
			return forNumber(value);
		}

		/**
		 * Any number other than 0, 1 or 2 yields null, so callers must handle an unrecognized
		 * value themselves.
		 */
		public static SendDirection forNumber(int value)
		{
			switch (value)
			{
			case 0:
				return E_UNKNOWN_SEND_DIRECTION;
			case 1:
				return E_TO_SERVER;
			case 2:
				return E_FROM_SERVER;
			default:
				return null;
			}
		}

		/**
		 * Returns the number given at construction, for example 2 for E_FROM_SERVER.
		 */
		@Override
		public final int a()
		{
			return this.value;
		}
	}

	/**
	 * The number inside each constant's name is not its wire value: E_401_UNAUTHORIZED is sent as
	 * 3 and E_100020_INSUFFICIENT_BALANCE as 18, so convert with forNumber and a(), never by
	 * parsing the name.
	 */
	public enum ReturnCode implements k0_2.a_2
	{
		E_UNKNOWN_RETURN_CODE(0),
		E_200_OK(1),
		E_202_OK(2),
		E_401_UNAUTHORIZED(3),
		E_409_NOTALLOWED(4),
		E_500_INTERNALERR(5),
		E_204_RESENDACTIVATIONCODE(6),
		E_403_FORBIDDEN(7),
		E_701_INACTIVE_OPCODE(8),
		E_702_WRONG_OPCODE(9),
		E_703_LIMIT_EXCEEDED(10),
		E_499_USER_ALREADY_ATTACHED(11),
		E_800_INVALID_APP_ID(12),
		E_801_WRONG_APP_CREDENTIALS(13),
		E_802_APP_ALREADY_CREATED(14),
		E_803_USER_DEACTIVATED(15),
		E_309_ANSWERED_ELSE_WHERE(16),
		E_310_PREVIOUS_CALL_IN_PROGRESS(17),
		E_100020_INSUFFICIENT_BALANCE(18),
		E_100021_OTP_EXPIRED(19),
		E_100022_WRONG_OTP(20),
		E_100023_INVALID_REQUIRED_FIELD(21),
		E_100024_NEW_OTP_GENERATED(22),
		E_100025_SEND_SMS_FAILED(23),
		E_100026_MDB_CONN_FAIL(24),
		E_100027_MDB_GET_CREDIT_FAIL(25),
		E_100028_CDB_GET_APP_USER_CNT_FAIL(26),
		E_100029_GET_PRO_COST_API_FAIL(27),
		E_100030_DEDUCT_CREDIT_API_FAIL(28),
		E_100031_MDB_UPDATE_CREDIT_FAIL(29),
		E_100032_HISTORY_DISABLED(30),;

		private static final k0_2.b_2<ReturnCode> internalValueMap = new k0_2.b_2<ReturnCode>()
		{
		};
		private static final ReturnCode[] VALUES = values();
		private final int value;

		ReturnCode(int value)
		{
			this.value = value;
		}

		@Deprecated
		public static ReturnCode forNumberLegacy(int value)
		{
			return forNumber(value);
		}

		/**
		 * Accepts only 0 through 30; forNumber(401) returns null even though one constant's name
		 * contains 401, and so does any negative number.
		 */
		public static ReturnCode forNumber(int value)
		{
			switch (value)
			{
			case 0:
				return E_UNKNOWN_RETURN_CODE;
			case 1:
				return E_200_OK;
			case 2:
				return E_202_OK;
			case 3:
				return E_401_UNAUTHORIZED;
			case 4:
				return E_409_NOTALLOWED;
			case 5:
				return E_500_INTERNALERR;
			case 6:
				return E_204_RESENDACTIVATIONCODE;
			case 7:
				return E_403_FORBIDDEN;
			case 8:
				return E_701_INACTIVE_OPCODE;
			case 9:
				return E_702_WRONG_OPCODE;
			case 10:
				return E_703_LIMIT_EXCEEDED;
			case 11:
				return E_499_USER_ALREADY_ATTACHED;
			case 12:
				return E_800_INVALID_APP_ID;
			case 13:
				return E_801_WRONG_APP_CREDENTIALS;
			case 14:
				return E_802_APP_ALREADY_CREATED;
			case 15:
				return E_803_USER_DEACTIVATED;
			case 16:
				return E_309_ANSWERED_ELSE_WHERE;
			case 17:
				return E_310_PREVIOUS_CALL_IN_PROGRESS;
			case 18:
				return E_100020_INSUFFICIENT_BALANCE;
			case 19:
				return E_100021_OTP_EXPIRED;
			case 20:
				return E_100022_WRONG_OTP;
			case 21:
				return E_100023_INVALID_REQUIRED_FIELD;
			case 22:
				return E_100024_NEW_OTP_GENERATED;
			case 23:
				return E_100025_SEND_SMS_FAILED;
			case 24:
				return E_100026_MDB_CONN_FAIL;
			case 25:
				return E_100027_MDB_GET_CREDIT_FAIL;
			case 26:
				return E_100028_CDB_GET_APP_USER_CNT_FAIL;
			case 27:
				return E_100029_GET_PRO_COST_API_FAIL;
			case 28:
				return E_100030_DEDUCT_CREDIT_API_FAIL;
			case 29:
				return E_100031_MDB_UPDATE_CREDIT_FAIL;
			case 30:
				return E_100032_HISTORY_DISABLED;
			default:
				return null;
			}
		}

		@Override
		public final int a()
		{
			return this.value;
		}
	}

	/**
	 * Message with four optional string fields numbered 1 to 4; none is required, so d() always
	 * reports it initialized.
	 */
	public static final class AppInfo extends j0_2 implements com.google.b.f_2
	{

		@Deprecated
		public static final com.google.b.g_2<AppInfo> PARSER;

		static
		{
			// Each parse creates an instance through the stream constructor below, so all reading
			// and error handling happen there.
			PARSER = new w_2()
			{
				@Override
				public Object b(b0_2 input, h0_2 extensionRegistry)
				{
					return new AppInfo(input, extensionRegistry);
				}
			};
		}

		/**
		 * Shared empty instance with every string field empty and no presence bit set; toBuilder
		 * and mergeAppInfo compare against it by identity.
		 */
		private static final AppInfo DEFAULT_INSTANCE = new AppInfo();
		/**
		 * Cache for d(): -1 means not yet computed, 0 means false, 1 means true.
		 */
		private byte memoizedIsInitialized = -1;
		/**
		 * Bit 0x1 marks label present, 0x2 url, 0x4 token and 0x8 secret; these bits alone decide
		 * what is written, sized, compared and hashed.
		 */
		private int bitField;
		/**
		 * Each string field holds either a String or the a0_2 read from input; volatile because a
		 * getter may later replace the a0_2 with its converted String.
		 */
		private volatile Object label;
		private volatile Object url;
		private volatile Object token;
		private volatile Object secret;

		private AppInfo()
		{
			this.label = "";
			this.url = "";
			this.token = "";
			this.secret = "";
		}

		/**
		 * Reads tags until tag 0 or until H returns false; fields already read stay set, and the
		 * finally block stores unknownFields into c and calls T() even when reading throws.
		 */
		private AppInfo(b0_2 input, h0_2 extensionRegistry)
		{
			this();
			try
			{
				q_2.b_2 unknownFields = q_2.b();
				boolean done = false;

				try
				{
					// keeps the checked parse exception catchable below
					if (false)
					{
						throw (v_2) null;
					}
					while (!done)
					{
						int tag = input.a();

						// Tags follow the wire encoding (field number << 3) | wire type: 10 is
						// field 1 length-delimited, 18 is field 2, 26 is field 3 and 34 is field
						// 4.
						switch (tag)
						{
						// A tag of 0 ends the loop, as no field has number 0.
						case 0:
							done = true;
							break;
						case 10:
							// The raw value is stored as read and getLabel converts it later; a
							// repeated field 1 simply overwrites the earlier value.
							a0_2 labelBs = input.x();
							this.bitField |= 0x00000001;
							this.label = labelBs;
							break;
						case 18:
							a0_2 urlBs = input.x();
							this.bitField |= 0x00000002;
							this.url = urlBs;
							break;
						case 26:
							a0_2 tokenBs = input.x();
							this.bitField |= 0x00000004;
							this.token = tokenBs;
							break;
						case 34:
							a0_2 secretBs = input.x();
							this.bitField |= 0x00000008;
							this.secret = secretBs;
							break;
						// Any other tag, including a known field number with an unexpected wire
						// type, goes to H together with unknownFields; a false result stops
						// reading.
						default:
							if (!H(input, unknownFields, extensionRegistry, tag))
							{
								done = true;
							}
							break;
						}
					}
				}
				catch (v_2 e)
				{
					// Both kinds of failure are rethrown after passing this instance to b(); an
					// IOException is first wrapped in v_2 so callers see a single exception type.
					throw e.b(this);
				}
				catch (IOException e)
				{
					throw new v_2(e).b(this);
				}
				finally
				{
					this.c = unknownFields.a();
					T();
				}
			}
			catch (Throwable t)
			{
				// rethrow lets any Throwable leave this constructor, which declares no checked
				// exceptions.
				throw rethrow(t);
			}
		}

		/**
		 * Used by buildPartial, which assigns the fields and bitField right after this call.
		 */
		private AppInfo(j0_2.b_2<?> builder)
		{
			super(builder);
		}

		/**
		 * Starts from a fresh builder, the default instance's toBuilder, and merges in only the
		 * present fields of copyFrom.
		 */
		public static AppInfoBuilder newBuilderFrom(AppInfo copyFrom)
		{
			return DEFAULT_INSTANCE.toBuilder().mergeAppInfo(copyFrom);
		}

		public static AppInfoBuilder newBuilder()
		{
			return DEFAULT_INSTANCE.toBuilder();
		}

		public static AppInfo getDefaultInstance()
		{
			return DEFAULT_INSTANCE;
		}

		@Override
		protected j0_2.f_2 L()
		{
			// The message here and its builder's H() pass the same pair of classes to the shared
			// table held by Protocol.
			return Protocol.appInfoFieldAccessorTable
					.f(Protocol.AppInfo.class, Protocol.AppInfo.AppInfoBuilder.class);
		}

		@Override
		public final q_2 a()
		{
			return this.c;
		}

		public boolean hasLabel()
		{
			return ((this.bitField & 0x00000001) == 0x00000001);
		}

		/**
		 * When the field holds an a0_2, converts it with S() and caches the String only if U() is
		 * true; otherwise each call converts again. An unset field returns an empty string, so use
		 * hasLabel to tell absent from empty.
		 */
		public String getLabel()
		{
			Object ref = this.label;
			if (ref instanceof String)
			{
				return (String) ref;
			}
			else
			{
				a0_2 bs = (a0_2) ref;
				String s = bs.S();
				if (bs.U())
				{
					this.label = s;
				}
				return s;
			}
		}

		public boolean hasUrl()
		{
			return ((this.bitField & 0x00000002) == 0x00000002);
		}

		public String getUrl()
		{
			Object ref = this.url;
			if (ref instanceof String)
			{
				return (String) ref;
			}
			else
			{
				a0_2 bs = (a0_2) ref;
				String s = bs.S();
				if (bs.U())
				{
					this.url = s;
				}
				return s;
			}
		}

		public boolean hasToken()
		{
			return ((this.bitField & 0x00000004) == 0x00000004);
		}

		public String getToken()
		{
			Object ref = this.token;
			if (ref instanceof String)
			{
				return (String) ref;
			}
			else
			{
				a0_2 bs = (a0_2) ref;
				String s = bs.S();
				if (bs.U())
				{
					this.token = s;
				}
				return s;
			}
		}

		public boolean hasSecret()
		{
			return ((this.bitField & 0x00000008) == 0x00000008);
		}

		public String getSecret()
		{
			Object ref = this.secret;
			if (ref instanceof String)
			{
				return (String) ref;
			}
			else
			{
				a0_2 bs = (a0_2) ref;
				String s = bs.S();
				if (bs.U())
				{
					this.secret = s;
				}
				return s;
			}
		}

		/**
		 * AppInfo has no required fields, so after the first call the cache is 1 and the result is
		 * always true.
		 */
		@Override
		public final boolean d()
		{
			byte isInitialized = this.memoizedIsInitialized;
			if (isInitialized == 1)
				return true;
			if (isInitialized == 0)
				return false;

			this.memoizedIsInitialized = 1;
			return true;
		}

		/**
		 * Writes present fields in field-number order 1 to 4, then the contents of c; an absent
		 * field is skipped even if it holds a value.
		 */
		@Override
		public void h(com.google.b.i_2 output) throws com.google.b.i_2.b_2
		{

			if ((this.bitField & 0x00000001) == 0x00000001)
			{
				j0_2.G(output, 1, this.label);
			}
			if ((this.bitField & 0x00000002) == 0x00000002)
			{
				j0_2.G(output, 2, this.url);
			}
			if ((this.bitField & 0x00000004) == 0x00000004)
			{
				j0_2.G(output, 3, this.token);
			}
			if ((this.bitField & 0x00000008) == 0x00000008)
			{
				j0_2.G(output, 4, this.secret);
			}
			this.c.h(output);
		}

		/**
		 * this.b caches the computed size, -1 meaning not yet computed; the total is the sum over
		 * present fields plus c.l().
		 */
		@Override
		public int l()
		{
			int size = this.b;
			if (size != -1)
				return size;

			size = 0;
			if ((this.bitField & 0x00000001) == 0x00000001)
			{
				size += j0_2.w(1, this.label);
			}
			if ((this.bitField & 0x00000002) == 0x00000002)
			{
				size += j0_2.w(2, this.url);
			}
			if ((this.bitField & 0x00000004) == 0x00000004)
			{
				size += j0_2.w(3, this.token);
			}
			if ((this.bitField & 0x00000008) == 0x00000008)
			{
				size += j0_2.w(4, this.secret);
			}
			size += this.c.l();
			this.b = size;
			return size;
		}

		/**
		 * Equal only when every field has the same presence, present values match as Strings, and
		 * c matches; a field set to an empty string differs from an unset one.
		 */
		@Override
		public boolean equals(Object obj)
		{
			if (obj == this)
			{
				return true;
			}
			if (!(obj instanceof Protocol.AppInfo))
			{
				return super.equals(obj);
			}
			Protocol.AppInfo other = (Protocol.AppInfo) obj;

			boolean result = true;
			result = (result && (hasLabel() == other.hasLabel()));
			if (hasLabel())
			{
				result = (result && getLabel().equals(other.getLabel()));
			}
			result = (result && (hasUrl() == other.hasUrl()));
			if (hasUrl())
			{
				result = (result && getUrl().equals(other.getUrl()));
			}
			result = (result && (hasToken() == other.hasToken()));
			if (hasToken())
			{
				result = (result && getToken().equals(other.getToken()));
			}
			result = (result && (hasSecret() == other.hasSecret()));
			if (hasSecret())
			{
				result = (result && getSecret().equals(other.getSecret()));
			}
			result = (result && c.equals(other.c));
			return result;
		}

		/**
		 * The result is cached in a, with 0 meaning not yet computed, so a hash that happens to be
		 * 0 is recomputed on each call. With no field set the value is 29 * (19 * 41 +
		 * c().hashCode()) + c.hashCode(), where 19 * 41 = 779; each present field mixes in its
		 * number with 37, then its String hash with 53.
		 */
		@Override
		public int hashCode()
		{
			if (a != 0)
			{
				return a;
			}
			int hash = 41;
			hash = (19 * hash) + c().hashCode();
			if (hasLabel())
			{
				hash = (37 * hash) + 1;
				hash = (53 * hash) + getLabel().hashCode();
			}
			if (hasUrl())
			{
				hash = (37 * hash) + 2;
				hash = (53 * hash) + getUrl().hashCode();
			}
			if (hasToken())
			{
				hash = (37 * hash) + 3;
				hash = (53 * hash) + getToken().hashCode();
			}
			if (hasSecret())
			{
				hash = (37 * hash) + 4;
				hash = (53 * hash) + getSecret().hashCode();
			}
			hash = (29 * hash) + c.hashCode();
			a = hash;
			return hash;
		}

		public AppInfoBuilder newBuilderInstance()
		{
			return newBuilder();
		}

		/**
		 * The default instance gets a plain new builder; any other instance is merged into one, so
		 * the builder starts with this message's present fields and its c.
		 */
		public AppInfoBuilder toBuilder()
		{
			return this == DEFAULT_INSTANCE ? new AppInfoBuilder()
					: (new AppInfoBuilder()).mergeAppInfo(this);
		}

		@Override
		protected com.google.b.c_2.a_2 J(j0_2.c_2 parent)
		{
			return newBuilderForParent(parent);
		}

		protected AppInfoBuilder newBuilderForParent(j0_2.c_2 parent)
		{
			return new AppInfoBuilder(parent);
		}

		public AppInfo defaultInstance()
		{
			return DEFAULT_INSTANCE;
		}

		@Override
		public com.google.b.c_2 C()
		{
			return defaultInstance();
		}

		@Override
		public com.google.b.c_2.a_2 g()
		{
			return newBuilderInstance();
		}

		@Override
		public com.google.b.d_2.a_2 i()
		{
			return toBuilder();
		}

		@Override
		public com.google.b.g_2<AppInfo> f()
		{
			return PARSER;
		}

		/**
		 * Throws the given throwable without declaring it.
		 */
		@SuppressWarnings("unchecked")
		private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
		{
			throw (T) thrown;
		}

		/**
		 * Mirrors the message's fields and bits; setters and merges set a bit and store a value,
		 * and buildPartial copies everything into a new AppInfo.
		 */
		public static final class AppInfoBuilder extends j0_2.b_2
				implements
					com.google.b.f_2
		{

			private int bitField;
			private Object label;
			private Object url;
			private Object token;
			private Object secret;

			private AppInfoBuilder()
			{
				this.label = "";
				this.url = "";
				this.token = "";
				this.secret = "";
				maybeForceBuilderInitialization();
			}

			private AppInfoBuilder(j0_2.c_2 parent)
			{
				super(parent);
				this.label = "";
				this.url = "";
				this.token = "";
				this.secret = "";
				maybeForceBuilderInitialization();
			}

			private void maybeForceBuilderInitialization()
			{
				if (!j0_2.d)
				{
				}
			}

			public AppInfo getDefaultInstanceInternal()
			{
				return Protocol.AppInfo.getDefaultInstance();
			}

			/**
			 * Builds, then throws whatever a_2.a_3.u returns when d() is false; since d() is
			 * always true for AppInfo, this path does not throw.
			 */
			public AppInfo buildChecked()
			{
				AppInfo result = buildPartial();
				if (!result.d())
				{
					throw com.google.b.a_2.a_3.u(result);
				}
				return result;
			}

			/**
			 * All four values are copied whatever their bits, but only set bits carry into the
			 * result, so an unset field's value is kept yet ignored by writing, sizing, equality
			 * and hashing.
			 */
			public AppInfo buildPartial()
			{
				AppInfo result = new AppInfo(this);
				int from_bitField = this.bitField;
				int to_bitField = 0;
				if ((from_bitField & 0x00000001) == 0x00000001)
				{
					to_bitField |= 0x00000001;
				}
				result.label = this.label;
				if ((from_bitField & 0x00000002) == 0x00000002)
				{
					to_bitField |= 0x00000002;
				}
				result.url = this.url;
				if ((from_bitField & 0x00000004) == 0x00000004)
				{
					to_bitField |= 0x00000004;
				}
				result.token = this.token;
				if ((from_bitField & 0x00000008) == 0x00000008)
				{
					to_bitField |= 0x00000008;
				}
				result.secret = this.secret;
				result.bitField = to_bitField;
				N();
				return result;
			}

			/**
			 * Parses a whole message through PARSER and merges it into this builder. On v_2, e.a()
			 * is cast to AppInfo and, if non-null, still merged in the finally block before the
			 * exception from e.c() propagates.
			 */
			public AppInfoBuilder mergeFromStream(b0_2 input, h0_2 extensionRegistry)
			{
				try
				{
					AppInfo parsedMessage = null;
					try
					{
						// keeps the checked parse exception catchable below
						if (false)
						{
							throw (v_2) null;
						}
						parsedMessage = PARSER.b(input, extensionRegistry);
					}
					catch (v_2 e)
					{
						parsedMessage = (AppInfo) e.a();
						throw e.c();
					}
					finally
					{
						if (parsedMessage != null)
						{
							mergeAppInfo(parsedMessage);
						}
					}
					return this;
				}
				catch (Throwable t)
				{
					throw rethrow(t);
				}
			}

			@Override
			protected j0_2.f_2 H()
			{
				return Protocol.appInfoFieldAccessorTable
						.f(Protocol.AppInfo.class, Protocol.AppInfo.AppInfoBuilder.class);
			}

			@Override
			public Object clone()
			{
				// Copies by building a partial message from the current state and merging it into
				// a new builder.
				return AppInfo.newBuilderFrom(buildPartial());
			}

			/**
			 * An AppInfo takes the typed merge; any other message goes to super.r.
			 */
			public AppInfoBuilder mergeFrom(com.google.b.c_2 other)
			{
				if (other instanceof Protocol.AppInfo)
				{
					return mergeAppInfo((Protocol.AppInfo) other);
				}
				super.r(other);
				return this;
			}

			/**
			 * Merging the shared default instance changes nothing. Otherwise each present field of
			 * other overwrites this builder's value and sets its bit, absent fields leave the
			 * builder's value alone, the raw String or a0_2 is copied without conversion, and
			 * other's c is merged last.
			 */
			public AppInfoBuilder mergeAppInfo(Protocol.AppInfo other)
			{
				if (other == Protocol.AppInfo.getDefaultInstance())
				{
					return this;
				}
				if (other.hasLabel())
				{
					this.bitField |= 0x00000001;
					this.label = other.label;
					Q();
				}
				if (other.hasUrl())
				{
					this.bitField |= 0x00000002;
					this.url = other.url;
					Q();
				}
				if (other.hasToken())
				{
					this.bitField |= 0x00000004;
					this.token = other.token;
					Q();
				}
				if (other.hasSecret())
				{
					this.bitField |= 0x00000008;
					this.secret = other.secret;
					Q();
				}
				mergeUnknownFieldsTyped(other.c);
				Q();
				return this;
			}

			public final AppInfoBuilder mergeUnknownFieldsTyped(q_2 unknownFields)
			{
				return (AppInfoBuilder) super.I(unknownFields);
			}

			public AppInfoBuilder setFieldValue(k_2.f_2 field, Object value)
			{
				return (AppInfoBuilder) super.L(field, value);
			}

			public AppInfoBuilder setFieldValueInternal(k_2.f_2 field, Object value)
			{
				return (AppInfoBuilder) super.J(field, value);
			}

			public final AppInfoBuilder setUnknownFieldsTyped(q_2 unknownFields)
			{
				return (AppInfoBuilder) super.K(unknownFields);
			}

			/**
			 * s() builds with the d() check, while l() below builds without it.
			 */
			@Override
			public AppInfo s()
			{
				return buildChecked();
			}

			@Override
			public AppInfo l()
			{
				return buildPartial();
			}

			@Override
			public k_2.d_2 c()
			{
				return Protocol.appInfoDescriptor;
			}

			@Override
			public AppInfoBuilder y()
			{
				return resetBuilder();
			}

			/**
			 * Returns the builder to the state of a new one: empty strings, all bits cleared, plus
			 * whatever super.R() resets.
			 */
			public AppInfoBuilder resetBuilder()
			{
				super.R();
				this.label = "";
				this.url = "";
				this.token = "";
				this.secret = "";
				this.bitField = 0;
				return this;
			}

			/**
			 * The overrides from here on route the base type's entry points to the typed methods
			 * above; several map to one method, for example n, t and Y0 all parse through
			 * mergeFromStream.
			 */
			@Override
			public j0_2.b_2 R()
			{
				return resetBuilder();
			}

			@Override
			public j0_2.b_2 I(q_2 unknownFields)
			{
				return mergeUnknownFieldsTyped(unknownFields);
			}

			@Override
			public j0_2.b_2 J(k_2.f_2 field, Object value)
			{
				return setFieldValueInternal(field, value);
			}

			@Override
			public j0_2.b_2 K(q_2 unknownFields)
			{
				return setUnknownFieldsTyped(unknownFields);
			}

			@Override
			public j0_2.b_2 L(k_2.f_2 field, Object value)
			{
				return setFieldValue(field, value);
			}

			@Override
			public com.google.b.c_2.a_2 X1(q_2 unknownFields)
			{
				return setUnknownFieldsTyped(unknownFields);
			}

			@Override
			public com.google.b.c_2.a_2 C0(k_2.f_2 field, Object newValue)
			{
				return setFieldValueInternal(field, newValue);
			}

			@Override
			public u_2.a_2 n(b0_2 input, h0_2 extensionRegistry)
			{
				return mergeFromStream(input, extensionRegistry);
			}

			@Override
			public com.google.b.c_2.a_2 q0(k_2.f_2 field, Object newValue)
			{
				return setFieldValue(field, newValue);
			}

			@Override
			public com.google.b.c_2.a_2 a3(com.google.b.c_2 other)
			{
				return mergeFrom(other);
			}

			@Override
			public com.google.b.a_2.a_3 t(b0_2 input, h0_2 extensionRegistry)
			{
				return mergeFromStream(input, extensionRegistry);
			}

			@Override
			public com.google.b.d_2.a_2 Y0(b0_2 input, h0_2 extensionRegistry)
			{
				return mergeFromStream(input, extensionRegistry);
			}

			@Override
			public com.google.b.d_2 v1()
			{
				return buildChecked();
			}

			@Override
			public com.google.b.a_2.a_3 v(q_2 unknownFields)
			{
				return mergeUnknownFieldsTyped(unknownFields);
			}

			@Override
			public AppInfo C()
			{
				return getDefaultInstanceInternal();
			}

			@Override
			public com.google.b.a_2.a_3 r(com.google.b.c_2 other)
			{
				return mergeFrom(other);
			}

			/**
			 * Rejects null with NullPointerException before touching any state; an empty string is
			 * accepted and still marks label present.
			 */
			public AppInfoBuilder setLabel(String value)
			{
				if (value == null)
				{
					throw new NullPointerException();
				}
				this.bitField |= 0x00000001;
				this.label = value;
				Q();
				return this;
			}

			public AppInfoBuilder setUrl(String value)
			{
				if (value == null)
				{
					throw new NullPointerException();
				}
				this.bitField |= 0x00000002;
				this.url = value;
				Q();
				return this;
			}

			public AppInfoBuilder setToken(String value)
			{
				if (value == null)
				{
					throw new NullPointerException();
				}
				this.bitField |= 0x00000004;
				this.token = value;
				Q();
				return this;
			}
		}
	}

	/**
	 * Message with two string fields and a varint timestamp; d() requires all three, so
	 * buildChecked on a builder missing any of them fails.
	 */
	public static final class Session extends j0_2 implements com.google.b.f_2
	{

		@Deprecated
		public static final com.google.b.g_2<Session> PARSER;

		static
		{
			PARSER = new w_2()
			{
				@Override
				public Object b(b0_2 input, h0_2 extensionRegistry)
				{
					return new Session(input, extensionRegistry);
				}
			};
		}

		private static final Session DEFAULT_INSTANCE = new Session();
		private byte memoizedIsInitialized = -1;
		private int bitField;
		private volatile Object sessionId;
		private volatile Object deviceId;
		/**
		 * A plain long, stored in decoded form, so no getter ever rewrites it.
		 */
		private long timestamp;

		private Session()
		{
			this.sessionId = "";
			this.deviceId = "";
			this.timestamp = 0L;
		}

		private Session(b0_2 input, h0_2 extensionRegistry)
		{
			this();
			try
			{
				q_2.b_2 unknownFields = q_2.b();
				boolean done = false;

				try
				{
					// keeps the checked parse exception catchable below
					if (false)
					{
						throw (v_2) null;
					}
					while (!done)
					{
						int tag = input.a();

						switch (tag)
						{
						case 0:
							done = true;
							break;
						case 10:
							a0_2 sessionIdBs = input.x();
							this.bitField |= 0x00000001;
							this.sessionId = sessionIdBs;
							break;
						case 18:
							a0_2 deviceIdBs = input.x();
							this.bitField |= 0x00000002;
							this.deviceId = deviceIdBs;
							break;
						// Tag 24 is field 3 with wire type 0 (3 << 3 | 0), the varint form read by
						// n(); tags 10 and 18 are fields 1 and 2, length-delimited.
						case 24:
							this.bitField |= 0x00000004;
							this.timestamp = input.n();
							break;
						default:
							if (!H(input, unknownFields, extensionRegistry, tag))
							{
								done = true;
							}
							break;
						}
					}
				}
				catch (v_2 e)
				{
					throw e.b(this);
				}
				catch (IOException e)
				{
					throw new v_2(e).b(this);
				}
				finally
				{
					this.c = unknownFields.a();
					T();
				}
			}
			catch (Throwable t)
			{
				throw rethrow(t);
			}
		}

		private Session(j0_2.b_2<?> builder)
		{
			super(builder);
		}

		public static SessionBuilder newBuilderFrom(Session copyFrom)
		{
			return DEFAULT_INSTANCE.toBuilder().mergeSession(copyFrom);
		}

		public static SessionBuilder newBuilder()
		{
			return DEFAULT_INSTANCE.toBuilder();
		}

		public static Session getDefaultInstance()
		{
			return DEFAULT_INSTANCE;
		}

		@Override
		protected j0_2.f_2 L()
		{
			return Protocol.sessionFieldAccessorTable
					.f(Protocol.Session.class, Protocol.Session.SessionBuilder.class);
		}

		@Override
		public final q_2 a()
		{
			return this.c;
		}

		public boolean hasSessionId()
		{
			return ((this.bitField & 0x00000001) == 0x00000001);
		}

		public String getSessionId()
		{
			Object ref = this.sessionId;
			if (ref instanceof String)
			{
				return (String) ref;
			}
			else
			{
				a0_2 bs = (a0_2) ref;
				String s = bs.S();
				if (bs.U())
				{
					this.sessionId = s;
				}
				return s;
			}
		}

		public boolean hasDeviceId()
		{
			return ((this.bitField & 0x00000002) == 0x00000002);
		}

		public String getDeviceId()
		{
			Object ref = this.deviceId;
			if (ref instanceof String)
			{
				return (String) ref;
			}
			else
			{
				a0_2 bs = (a0_2) ref;
				String s = bs.S();
				if (bs.U())
				{
					this.deviceId = s;
				}
				return s;
			}
		}

		public boolean hasTimestamp()
		{
			return ((this.bitField & 0x00000004) == 0x00000004);
		}

		/**
		 * Returns 0 when absent; use hasTimestamp to tell that apart from a real zero.
		 */
		public long getTimestamp()
		{
			return this.timestamp;
		}

		/**
		 * Stops at the first missing required field and caches 0; only when all three bits are set
		 * does the cache become 1, and later calls return the cached answer.
		 */
		@Override
		public final boolean d()
		{
			byte isInitialized = this.memoizedIsInitialized;
			if (isInitialized == 1)
				return true;
			if (isInitialized == 0)
				return false;

			if (!hasSessionId())
			{
				this.memoizedIsInitialized = 0;
				return false;
			}
			if (!hasDeviceId())
			{
				this.memoizedIsInitialized = 0;
				return false;
			}
			if (!hasTimestamp())
			{
				this.memoizedIsInitialized = 0;
				return false;
			}
			this.memoizedIsInitialized = 1;
			return true;
		}

		/**
		 * The timestamp is written with M under field number 3, after the two string fields and
		 * before c.
		 */
		@Override
		public void h(com.google.b.i_2 output) throws com.google.b.i_2.b_2
		{

			if ((this.bitField & 0x00000001) == 0x00000001)
			{
				j0_2.G(output, 1, this.sessionId);
			}
			if ((this.bitField & 0x00000002) == 0x00000002)
			{
				j0_2.G(output, 2, this.deviceId);
			}
			if ((this.bitField & 0x00000004) == 0x00000004)
			{
				output.M(3, this.timestamp);
			}
			this.c.h(output);
		}

		/**
		 * Same size caching as in AppInfo; the timestamp's share comes from i_2.i0 for field 3.
		 */
		@Override
		public int l()
		{
			int size = this.b;
			if (size != -1)
				return size;

			size = 0;
			if ((this.bitField & 0x00000001) == 0x00000001)
			{
				size += j0_2.w(1, this.sessionId);
			}
			if ((this.bitField & 0x00000002) == 0x00000002)
			{
				size += j0_2.w(2, this.deviceId);
			}
			if ((this.bitField & 0x00000004) == 0x00000004)
			{
				size += com.google.b.i_2.i0(3, this.timestamp);
			}
			size += this.c.l();
			this.b = size;
			return size;
		}

		@Override
		public boolean equals(Object obj)
		{
			if (obj == this)
			{
				return true;
			}
			if (!(obj instanceof Protocol.Session))
			{
				return super.equals(obj);
			}
			Protocol.Session other = (Protocol.Session) obj;

			boolean result = true;
			result = (result && (hasSessionId() == other.hasSessionId()));
			if (hasSessionId())
			{
				result = (result && getSessionId().equals(other.getSessionId()));
			}
			result = (result && (hasDeviceId() == other.hasDeviceId()));
			if (hasDeviceId())
			{
				result = (result && getDeviceId().equals(other.getDeviceId()));
			}
			result = (result && (hasTimestamp() == other.hasTimestamp()));
			if (hasTimestamp())
			{
				result = (result && (getTimestamp() == other.getTimestamp()));
			}
			result = (result && c.equals(other.c));
			return result;
		}

		/**
		 * Same scheme as AppInfo.hashCode: the field number is mixed in with 37, the value hash
		 * with 53, and the long timestamp goes through k0_2.b to yield an int.
		 */
		@Override
		public int hashCode()
		{
			if (a != 0)
			{
				return a;
			}
			int hash = 41;
			hash = (19 * hash) + c().hashCode();
			if (hasSessionId())
			{
				hash = (37 * hash) + 1;
				hash = (53 * hash) + getSessionId().hashCode();
			}
			if (hasDeviceId())
			{
				hash = (37 * hash) + 2;
				hash = (53 * hash) + getDeviceId().hashCode();
			}
			if (hasTimestamp())
			{
				hash = (37 * hash) + 3;
				hash = (53 * hash) + k0_2.b(getTimestamp());
			}
			hash = (29 * hash) + c.hashCode();
			a = hash;
			return hash;
		}

		public SessionBuilder newBuilderInternal()
		{
			return newBuilder();
		}

		public SessionBuilder toBuilder()
		{
			return this == DEFAULT_INSTANCE ? new SessionBuilder()
					: (new SessionBuilder()).mergeSession(this);
		}

		@Override
		protected com.google.b.c_2.a_2 J(j0_2.c_2 parent)
		{
			return newBuilderForParent(parent);
		}

		protected SessionBuilder newBuilderForParent(j0_2.c_2 parent)
		{
			return new SessionBuilder(parent);
		}

		public Session defaultInstance()
		{
			return DEFAULT_INSTANCE;
		}

		@Override
		public com.google.b.c_2 C()
		{
			return defaultInstance();
		}

		@Override
		public com.google.b.c_2.a_2 g()
		{
			return newBuilderInternal();
		}

		@Override
		public com.google.b.d_2.a_2 i()
		{
			return toBuilder();
		}

		@Override
		public com.google.b.g_2<Session> f()
		{
			return PARSER;
		}

		/**
		 * Throws the given throwable without declaring it.
		 */
		@SuppressWarnings("unchecked")
		private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
		{
			throw (T) thrown;
		}

		public static final class SessionBuilder extends j0_2.b_2
				implements
					com.google.b.f_2
		{

			private int bitField;
			private Object sessionId;
			private Object deviceId;
			private long timestamp;

			/**
			 * timestamp is not assigned here and so starts at Java's default 0, matching what
			 * resetBuilder sets.
			 */
			private SessionBuilder()
			{
				this.sessionId = "";
				this.deviceId = "";
				maybeForceBuilderInitialization();
			}

			private SessionBuilder(j0_2.c_2 parent)
			{
				super(parent);
				this.sessionId = "";
				this.deviceId = "";
				maybeForceBuilderInitialization();
			}

			private void maybeForceBuilderInitialization()
			{
				if (!j0_2.d)
				{
				}
			}

			public Session getDefaultInstanceInternal()
			{
				return Protocol.Session.getDefaultInstance();
			}

			public Session buildChecked()
			{
				Session result = buildPartial();
				if (!result.d())
				{
					throw com.google.b.a_2.a_3.u(result);
				}
				return result;
			}

			/**
			 * Copies as AppInfo's buildPartial does, including the timestamp value, whose bit 0x4
			 * carries over only if set.
			 */
			public Session buildPartial()
			{
				Session result = new Session(this);
				int from_bitField = this.bitField;
				int to_bitField = 0;
				if ((from_bitField & 0x00000001) == 0x00000001)
				{
					to_bitField |= 0x00000001;
				}
				result.sessionId = this.sessionId;
				if ((from_bitField & 0x00000002) == 0x00000002)
				{
					to_bitField |= 0x00000002;
				}
				result.deviceId = this.deviceId;
				if ((from_bitField & 0x00000004) == 0x00000004)
				{
					to_bitField |= 0x00000004;
				}
				result.timestamp = this.timestamp;
				result.bitField = to_bitField;
				N();
				return result;
			}

			/**
			 * Same flow as AppInfo's mergeFromStream, with the message from e.a() cast to Session
			 * and merged in the finally block.
			 */
			public SessionBuilder mergeFromStream(b0_2 input, h0_2 extensionRegistry)
			{
				try
				{
					Session parsedMessage = null;
					try
					{
						// keeps the checked parse exception catchable below
						if (false)
						{
							throw (v_2) null;
						}
						parsedMessage = PARSER.b(input, extensionRegistry);
					}
					catch (v_2 e)
					{
						parsedMessage = (Session) e.a();
						throw e.c();
					}
					finally
					{
						if (parsedMessage != null)
						{
							mergeSession(parsedMessage);
						}
					}
					return this;
				}
				catch (Throwable t)
				{
					throw rethrow(t);
				}
			}

			@Override
			protected j0_2.f_2 H()
			{
				return Protocol.sessionFieldAccessorTable
						.f(Protocol.Session.class, Protocol.Session.SessionBuilder.class);
			}

			@Override
			public Object clone()
			{
				return Session.newBuilderFrom(buildPartial());
			}

			public SessionBuilder mergeFrom(com.google.b.c_2 other)
			{
				if (other instanceof Protocol.Session)
				{
					return mergeSession((Protocol.Session) other);
				}
				super.r(other);
				return this;
			}

			/**
			 * The timestamp goes through setTimestamp, which also sets bit 0x4 and calls Q(),
			 * while the string fields are copied raw.
			 */
			public SessionBuilder mergeSession(Protocol.Session other)
			{
				if (other == Protocol.Session.getDefaultInstance())
				{
					return this;
				}
				if (other.hasSessionId())
				{
					this.bitField |= 0x00000001;
					this.sessionId = other.sessionId;
					Q();
				}
				if (other.hasDeviceId())
				{
					this.bitField |= 0x00000002;
					this.deviceId = other.deviceId;
					Q();
				}
				if (other.hasTimestamp())
				{
					setTimestamp(other.getTimestamp());
				}
				mergeUnknownFieldsTyped(other.c);
				Q();
				return this;
			}

			public final SessionBuilder mergeUnknownFieldsTyped(q_2 unknownFields)
			{
				return (SessionBuilder) super.I(unknownFields);
			}

			public SessionBuilder setFieldValue(k_2.f_2 field, Object value)
			{
				return (SessionBuilder) super.L(field, value);
			}

			public SessionBuilder setFieldValueInternal(k_2.f_2 field, Object value)
			{
				return (SessionBuilder) super.J(field, value);
			}

			public final SessionBuilder setUnknownFieldsTyped(q_2 unknownFields)
			{
				return (SessionBuilder) super.K(unknownFields);
			}

			@Override
			public Session s()
			{
				return buildChecked();
			}

			@Override
			public Session l()
			{
				return buildPartial();
			}

			@Override
			public k_2.d_2 c()
			{
				return Protocol.sessionDescriptor;
			}

			@Override
			public SessionBuilder y()
			{
				return resetBuilder();
			}

			public SessionBuilder resetBuilder()
			{
				super.R();
				this.sessionId = "";
				this.deviceId = "";
				this.timestamp = 0L;
				this.bitField = 0;
				return this;
			}

			@Override
			public j0_2.b_2 R()
			{
				return resetBuilder();
			}

			@Override
			public j0_2.b_2 I(q_2 unknownFields)
			{
				return mergeUnknownFieldsTyped(unknownFields);
			}

			@Override
			public j0_2.b_2 J(k_2.f_2 field, Object value)
			{
				return setFieldValueInternal(field, value);
			}

			@Override
			public j0_2.b_2 K(q_2 unknownFields)
			{
				return setUnknownFieldsTyped(unknownFields);
			}

			@Override
			public j0_2.b_2 L(k_2.f_2 field, Object value)
			{
				return setFieldValue(field, value);
			}

			@Override
			public com.google.b.c_2.a_2 X1(q_2 unknownFields)
			{
				return setUnknownFieldsTyped(unknownFields);
			}

			@Override
			public com.google.b.c_2.a_2 C0(k_2.f_2 field, Object newValue)
			{
				return setFieldValueInternal(field, newValue);
			}

			@Override
			public u_2.a_2 n(b0_2 input, h0_2 extensionRegistry)
			{
				return mergeFromStream(input, extensionRegistry);
			}

			@Override
			public com.google.b.c_2.a_2 q0(k_2.f_2 field, Object newValue)
			{
				return setFieldValue(field, newValue);
			}

			@Override
			public com.google.b.c_2.a_2 a3(com.google.b.c_2 other)
			{
				return mergeFrom(other);
			}

			@Override
			public com.google.b.a_2.a_3 t(b0_2 input, h0_2 extensionRegistry)
			{
				return mergeFromStream(input, extensionRegistry);
			}

			@Override
			public com.google.b.d_2.a_2 Y0(b0_2 input, h0_2 extensionRegistry)
			{
				return mergeFromStream(input, extensionRegistry);
			}

			@Override
			public com.google.b.d_2 v1()
			{
				return buildChecked();
			}

			@Override
			public com.google.b.a_2.a_3 v(q_2 unknownFields)
			{
				return mergeUnknownFieldsTyped(unknownFields);
			}

			@Override
			public Session C()
			{
				return getDefaultInstanceInternal();
			}

			@Override
			public com.google.b.a_2.a_3 r(com.google.b.c_2 other)
			{
				return mergeFrom(other);
			}

			public SessionBuilder setSessionId(String value)
			{
				if (value == null)
				{
					throw new NullPointerException();
				}
				this.bitField |= 0x00000001;
				this.sessionId = value;
				Q();
				return this;
			}

			public SessionBuilder setDeviceId(String value)
			{
				if (value == null)
				{
					throw new NullPointerException();
				}
				this.bitField |= 0x00000002;
				this.deviceId = value;
				Q();
				return this;
			}

			/**
			 * Accepts any long, including 0 and negatives; setting it is what makes hasTimestamp
			 * true, even for 0.
			 */
			public SessionBuilder setTimestamp(long value)
			{
				this.bitField |= 0x00000004;
				this.timestamp = value;
				Q();
				return this;
			}
		}
	}

	/**
	 * Must stay above the next static block: Java runs static initializers in textual order, and
	 * that block reads getDescriptor(), which is null until the assigner below has stored root.
	 */
	static
	{
		String[] descriptorData = {"", "", "", ""};
		k_2.g_2.a_2 assigner = new k_2.g_2.a_2()
		{

			@Override
			public f0_2 a(k_2.g_2 root)
			{
				// The callback's only effect is to keep root; it returns null.
				fileDescriptor = root;
				return null;
			}
		};
		k_2.g_2.k(descriptorData, new k_2.g_2[0], assigner);
	}

	/**
	 * Assigned in the static block below; both messages' L() and their builders' H() read the
	 * accessor tables, and the builders' c() return the descriptors.
	 */
	private static final k_2.d_2 sessionDescriptor;
	private static final j0_2.f_2 sessionFieldAccessorTable;
	private static final k_2.d_2 appInfoDescriptor;
	private static final j0_2.f_2 appInfoFieldAccessorTable;

	static
	{
		// Session is element 0 and AppInfo element 1 of the list from o(); swapping them would
		// hand each message the other's descriptor. Each name array has one entry per field, three
		// for Session and four for AppInfo.
		sessionDescriptor = (k_2.d_2) getDescriptor().o().get(0);
		String[] sessionFieldNames = new String[]{"", "", ""};
		sessionFieldAccessorTable = new j0_2.f_2(sessionDescriptor, sessionFieldNames);
		appInfoDescriptor = (k_2.d_2) getDescriptor().o().get(1);
		String[] appInfoFieldNames = new String[]{"", "", "", ""};
		appInfoFieldAccessorTable = new j0_2.f_2(appInfoDescriptor, appInfoFieldNames);
	}

}
