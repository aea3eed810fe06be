/*
 * Holds a client's identity and environment record as a protobuf-lite message: three enum codes
 * (app, device, network) and five strings (version, name, token, device id, extra). Instances are
 * filled through the nested builder, whose setters call copyOnWrite and then the private setters,
 * or by parsing, which runs the MERGE_FROM_STREAM loop in dynamicMethod. writeTo and
 * getSerializedSize walk the same fields in the same order and both skip default values, so the
 * computed size matches the bytes written. A shared, immutable DEFAULT_INSTANCE serves as the
 * builder seed, the parser base and the result of getDefaultInstance.
 */
package scheduling;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import java.io.IOException;

public final class ClientInfo extends GeneratedMessageLite<ClientInfo, ClientInfo.ClientInfoBuilder> implements Room$ClientInfoOrBuilder {
   /**
    * Shared empty message; the static block freezes it, and the builder and parser copy from it
    * rather than mutate it.
    */
   private static final ClientInfo DEFAULT_INSTANCE = new ClientInfo();
   /**
    * Enum fields hold the raw wire number rather than the enum constant, so a number this code
    * does not know survives a parse and re-serialize.
    */
   private int app_;
   private String version_ = "";
   private int device_;
   private String extra_ = "";
   private String token_ = "";
   private String name_ = "";
   private int network_;
   private String deviceId_ = "";
   private static volatile Parser<ClientInfo> PARSER;

   private ClientInfo() {
   }

   /**
    * Setters are private and null-rejecting; callers reach them only through the builder, which
    * first copies the instance so a built message is not changed.
    */
   private void setApp(Room$APP value) {
      if (value == null) {
         throw new NullPointerException();
      } else {
         this.app_ = value.getNumber();
      }
   }

   private void setVersion(String value) {
      if (value == null) {
         throw new NullPointerException();
      } else {
         this.version_ = value;
      }
   }

   private void setDevice(Room$Device value) {
      if (value == null) {
         throw new NullPointerException();
      } else {
         this.device_ = value.getNumber();
      }
   }

   private void setToken(String value) {
      if (value == null) {
         throw new NullPointerException();
      } else {
         this.token_ = value;
      }
   }

   private void setName(String value) {
      if (value == null) {
         throw new NullPointerException();
      } else {
         this.name_ = value;
      }
   }

   private void setNetwork(Room$Network value) {
      if (value == null) {
         throw new NullPointerException();
      } else {
         this.network_ = value.getNumber();
      }
   }

   private void setDeviceId(String value) {
      if (value == null) {
         throw new NullPointerException();
      } else {
         this.deviceId_ = value;
      }
   }

   public Room$APP getApp() {
      // forNumber gives null for a number with no matching constant; the getter then reports
      // UNRECOGNIZED instead of returning null.
      Room$APP result = Room$APP.forNumber(this.app_);
      return result != null ? result : Room$APP.UNRECOGNIZED;
   }

   public String getVersion() {
      return this.version_;
   }

   public Room$Device getDevice() {
      Room$Device result = Room$Device.forNumber(this.device_);
      return result != null ? result : Room$Device.UNRECOGNIZED;
   }

   public String getExtra() {
      return this.extra_;
   }

   public String getToken() {
      return this.token_;
   }

   public String getName() {
      return this.name_;
   }

   public Room$Network getNetwork() {
      Room$Network result = Room$Network.forNumber(this.network_);
      return result != null ? result : Room$Network.UNRECOGNIZED;
   }

   public String getDeviceId() {
      return this.deviceId_;
   }

   @Override
   public void writeTo(CodedOutputStream output) throws IOException {
      // A field equal to its default (the Unknown* enum number or an empty string) is not written,
      // so a default message serializes to zero bytes.
      if (this.device_ != Room$Device.UnknownDev.getNumber()) {
         output.writeEnum(1, this.device_);
      }

      if (!this.name_.isEmpty()) {
         output.writeString(2, this.getName());
      }

      if (!this.version_.isEmpty()) {
         output.writeString(3, this.getVersion());
      }

      if (!this.deviceId_.isEmpty()) {
         output.writeString(4, this.getDeviceId());
      }

      if (!this.token_.isEmpty()) {
         output.writeString(5, this.getToken());
      }

      if (this.network_ != Room$Network.UnknownNet.getNumber()) {
         output.writeEnum(6, this.network_);
      }

      if (this.app_ != Room$APP.UnknownApp.getNumber()) {
         output.writeEnum(7, this.app_);
      }

      if (!this.extra_.isEmpty()) {
         // Field 100 sits far from fields 1 to 7; its tag needs two varint bytes, which
         // computeStringSize accounts for.
         output.writeString(100, this.getExtra());
      }
   }

   @Override
   public int getSerializedSize() {
      // memoizedSerializedSize is -1 until the first computation; afterwards the cached value is
      // returned without re-checking fields, so fields must not change after this call.
      int size = this.memoizedSerializedSize;
      if (size != -1) {
         return size;
      } else {
         size = 0;
         if (this.device_ != Room$Device.UnknownDev.getNumber()) {
            size += CodedOutputStream.computeEnumSize(1, this.device_);
         }

         if (!this.name_.isEmpty()) {
            size += CodedOutputStream.computeStringSize(2, this.getName());
         }

         if (!this.version_.isEmpty()) {
            size += CodedOutputStream.computeStringSize(3, this.getVersion());
         }

         if (!this.deviceId_.isEmpty()) {
            size += CodedOutputStream.computeStringSize(4, this.getDeviceId());
         }

         if (!this.token_.isEmpty()) {
            size += CodedOutputStream.computeStringSize(5, this.getToken());
         }

         if (this.network_ != Room$Network.UnknownNet.getNumber()) {
            size += CodedOutputStream.computeEnumSize(6, this.network_);
         }

         if (this.app_ != Room$APP.UnknownApp.getNumber()) {
            size += CodedOutputStream.computeEnumSize(7, this.app_);
         }

         if (!this.extra_.isEmpty()) {
            size += CodedOutputStream.computeStringSize(100, this.getExtra());
         }

         this.memoizedSerializedSize = size;
         return size;
      }
   }

   public static ClientInfoBuilder newBuilder() {
      // Starts from a copy of the default instance, so every field begins at its default.
      return DEFAULT_INSTANCE.toBuilder();
   }

   @Override
   protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
      // Single dispatch point the protobuf-lite runtime calls for each lifecycle operation; arg0
      // and arg1 mean different things per case.
      switch (method) {
         case NEW_MUTABLE_INSTANCE:
            return new ClientInfo();
         case IS_INITIALIZED:
            return DEFAULT_INSTANCE;
         case MAKE_IMMUTABLE:
            return null;
         case NEW_BUILDER:
            return new ClientInfoBuilder();
         case VISIT:
            GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor)arg0;
            ClientInfo other = (ClientInfo)arg1;
            // For ints, zero counts as unset and for strings, empty counts as unset; the visitor
            // uses these flags to decide whether this or other supplies each merged value.
            this.device_ = visitor.visitInt(this.device_ != 0, this.device_, other.device_ != 0, other.device_);
            this.name_ = visitor.visitString(!this.name_.isEmpty(), this.name_, !other.name_.isEmpty(), other.name_);
            this.version_ = visitor.visitString(!this.version_.isEmpty(), this.version_, !other.version_.isEmpty(), other.version_);
            this.deviceId_ = visitor.visitString(!this.deviceId_.isEmpty(), this.deviceId_, !other.deviceId_.isEmpty(), other.deviceId_);
            this.token_ = visitor.visitString(!this.token_.isEmpty(), this.token_, !other.token_.isEmpty(), other.token_);
            this.network_ = visitor.visitInt(this.network_ != 0, this.network_, other.network_ != 0, other.network_);
            this.app_ = visitor.visitInt(this.app_ != 0, this.app_, other.app_ != 0, other.app_);
            this.extra_ = visitor.visitString(!this.extra_.isEmpty(), this.extra_, !other.extra_.isEmpty(), other.extra_);
            return this;
         case MERGE_FROM_STREAM:
            CodedInputStream input = (CodedInputStream)arg0;
            ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite)arg1;
            boolean done = false;

            while (!done) {
               try {
                  // A tag packs field number and wire type as (field << 3) | type, and 0 marks the
                  // end of input; for example device is field 1, varint type 0, giving tag 8, and
                  // name is field 2, length-delimited type 2, giving 18.
                  int tag = input.readTag();
                  if (tag == 0) {
                     done = true;
                  } else {
                     if (tag == 8) {
                        this.device_ = input.readEnum();
                        continue;
                     }
                     if (tag == 18) {
                        // readStringRequireUtf8 rejects bytes that are not valid UTF-8 instead of
                        // substituting characters.
                        this.name_ = input.readStringRequireUtf8();
                        continue;
                     }
                     if (tag == 26) {
                        this.version_ = input.readStringRequireUtf8();
                        continue;
                     }
                     if (tag == 34) {
                        this.deviceId_ = input.readStringRequireUtf8();
                        continue;
                     }
                     if (tag == 42) {
                        this.token_ = input.readStringRequireUtf8();
                        continue;
                     }
                     if (tag == 48) {
                        this.network_ = input.readEnum();
                        continue;
                     }
                     if (tag == 56) {
                        this.app_ = input.readEnum();
                        continue;
                     }
                     // Field 100 with wire type 2 gives 100 * 8 + 2 = 802.
                     if (tag == 802) {
                        this.extra_ = input.readStringRequireUtf8();
                        continue;
                     }

                     // Tags for fields not handled above are skipped so the rest of the message
                     // still parses; skipField returns false on an end-group tag, which ends this
                     // message.
                     if (!input.skipField(tag)) {
                        done = true;
                     }
                  }
               } catch (InvalidProtocolBufferException e) {
                  // Parse errors leave through a RuntimeException that wraps an
                  // InvalidProtocolBufferException carrying the partly filled message.
                  throw new RuntimeException(e.setUnfinishedMessage(this));
               } catch (IOException e) {
                  // Plain I/O errors are converted to InvalidProtocolBufferException first, so
                  // callers see one exception type for every read failure.
                  throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
               }
            }
         // After the parse loop ends, control falls into this case and leaves the switch,
         // returning DEFAULT_INSTANCE below.
         case GET_DEFAULT_INSTANCE:
            break;
         case GET_PARSER:
            // Double-checked locking on the volatile PARSER creates the parser once even when
            // several threads ask at the same time.
            if (PARSER == null) {
               synchronized (ClientInfo.class) {
                  if (PARSER == null) {
                     PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                  }
               }
            }

            return PARSER;
         default:
            throw new UnsupportedOperationException();
      }

      return DEFAULT_INSTANCE;
   }

   public static ClientInfo getDefaultInstance() {
      return DEFAULT_INSTANCE;
   }

   public static Parser<ClientInfo> parser() {
      return DEFAULT_INSTANCE.getParserForType();
   }

   static {
      // Runs once at class load, after DEFAULT_INSTANCE is created, so the shared default is
      // frozen before any caller can reach it.
      DEFAULT_INSTANCE.makeImmutable();
   }

   /**
    * Each setter returns this, so calls chain, and each calls copyOnWrite before writing so that
    * no message already handed out is changed.
    */
   public static final class ClientInfoBuilder extends GeneratedMessageLite.Builder<ClientInfo, ClientInfoBuilder> implements Room$ClientInfoOrBuilder {
      private ClientInfoBuilder() {
         // Passes the default instance as the template; the first copyOnWrite replaces it with a
         // private mutable copy.
         super(ClientInfo.DEFAULT_INSTANCE);
      }

      public ClientInfoBuilder setApp(Room$APP value) {
         this.copyOnWrite();
         ((ClientInfo)this.instance).setApp(value);
         return this;
      }

      public ClientInfoBuilder setVersion(String value) {
         this.copyOnWrite();
         ((ClientInfo)this.instance).setVersion(value);
         return this;
      }

      public ClientInfoBuilder setDevice(Room$Device value) {
         this.copyOnWrite();
         ((ClientInfo)this.instance).setDevice(value);
         return this;
      }

      public ClientInfoBuilder setToken(String value) {
         this.copyOnWrite();
         ((ClientInfo)this.instance).setToken(value);
         return this;
      }

      public ClientInfoBuilder setName(String value) {
         this.copyOnWrite();
         ((ClientInfo)this.instance).setName(value);
         return this;
      }

      public ClientInfoBuilder setNetwork(Room$Network value) {
         this.copyOnWrite();
         ((ClientInfo)this.instance).setNetwork(value);
         return this;
      }

      public ClientInfoBuilder setDeviceId(String value) {
         this.copyOnWrite();
         ((ClientInfo)this.instance).setDeviceId(value);
         return this;
      }
   }
}
