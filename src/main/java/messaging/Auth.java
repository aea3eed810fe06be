/*
 * Holds an authentication message with four optional fields (an int type, a device description, a
 * token string and user info) and converts it to and from the protobuf wire format. AuthBuilder
 * setters make the builder's instance its own through copyOnWrite and then call the matching
 * private setter. Parsing runs through the MERGE_FROM_STREAM branch of dynamicMethod. Writing runs
 * through getSerializedSize and writeTo, which must use the same field numbers 1 to 4 that parsing
 * reads. One immutable DEFAULT_INSTANCE backs newBuilder, the lazily created parser and the empty
 * state.
 */
package messaging;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import java.io.IOException;

public final class Auth extends
    GeneratedMessageLite<Auth, Auth.AuthBuilder> implements
    Control$AuthOrBuilder {
  /**
   * Starts token_ at the empty string because the size, write and visit code all call isEmpty on
   * it and would throw on null.
   */
  private Auth() {
    token_ = "";
  }
  private int type_;
  private DeviceInfo deviceInfo_;
  private String token_;
  private Control$UserInfo userInfo_;
  public static AuthBuilder newBuilder() {
    return DEFAULT_INSTANCE.toBuilder();
  }
  private void setDeviceInfo(DeviceInfo value) {
    // getClass() throws NullPointerException for a null argument, so null never reaches the field.
    value.getClass();
    deviceInfo_ = value;
  }
  private void setToken(
      String value) {
    value.getClass();
    token_ = value;
  }
  private void setUserInfo(Control$UserInfo value) {
    value.getClass();
    userInfo_ = value;
  }
  @Override
  protected final Object dynamicMethod(
      GeneratedMessageLite.MethodToInvoke method,
      Object arg0, Object arg1) {
    // This is the single dispatch point the lite runtime calls for creation, merging, parsing and
    // parser lookup. Any method not handled here falls through to the
    // UnsupportedOperationException at the end.
    switch (method) {
      case NEW_MUTABLE_INSTANCE: {
        return new Auth();
      }
      case NEW_BUILDER: {
        return new AuthBuilder();
      }
      case IS_INITIALIZED: {
        return DEFAULT_INSTANCE;
      }
      case MAKE_IMMUTABLE: {
        return null;
      }
      case VISIT: {
        GeneratedMessageLite.Visitor visitor =
            (GeneratedMessageLite.Visitor) arg0;
        Auth other = (Auth) arg1;
        // Each visit call gets a presence flag for each side. An int counts as present when
        // non-zero, and a string counts as present when non-empty.
        type_ = visitor.visitInt(type_ != 0, type_,
            other.type_ != 0, other.type_);
        deviceInfo_ = visitor.visitMessage(deviceInfo_, other.deviceInfo_);
        token_ = visitor.visitString(
            !token_.isEmpty(), token_,
            !other.token_.isEmpty(), other.token_);
        userInfo_ = visitor.visitMessage(userInfo_, other.userInfo_);
        GeneratedMessageLite.MergeFromVisitor
            mergeVisitor = GeneratedMessageLite.MergeFromVisitor
            .INSTANCE;
        return this;
      }
      case MERGE_FROM_STREAM: {
        CodedInputStream input = (CodedInputStream) arg0;
        ExtensionRegistryLite extensionRegistry
            = (ExtensionRegistryLite) arg1;
        boolean done = false;
        // Reads tag after tag until tag 0 marks the end of input or skipField reports an end-group
        // tag. Each tag is the field number shifted left three bits plus the wire type, so 18 =
        // 2<<3 | 2 is the length-delimited device info.
        while (!done) {
          try {
            int tag = input.readTag();
            switch (tag) {
              case 0:
                done = true;
                break;
              case 8: {

                type_ = input.readInt32();
                break;
              }
              case 18: {
                DeviceInfo.DeviceInfoBuilder subBuilder = null;
                // When device info was already read, the new occurrence is merged into it, so two
                // field-2 entries combine instead of the last one replacing the first.
                if (deviceInfo_ != null) {
                  subBuilder = deviceInfo_.toBuilder();
                }
                deviceInfo_ = input.readMessage(DeviceInfo.parser(), extensionRegistry);
                if (subBuilder != null) {
                  subBuilder.mergeFrom(deviceInfo_);
                  deviceInfo_ = subBuilder.buildPartial();
                }

                break;
              }
              case 26: {
                String s = input.readStringRequireUtf8();

                token_ = s;
                break;
              }
              case 34: {
                Control$UserInfo.UserInfoBuilder subBuilder = null;
                if (userInfo_ != null) {
                  subBuilder = userInfo_.toBuilder();
                }
                userInfo_ = input.readMessage(Control$UserInfo.parser(), extensionRegistry);
                if (subBuilder != null) {
                  subBuilder.mergeFrom(userInfo_);
                  userInfo_ = subBuilder.buildPartial();
                }

                break;
              }
              default: {
                if (!input.skipField(tag)) {
                  done = true;
                }
                break;
              }
            }
          } catch (InvalidProtocolBufferException e) {
            // Wraps the parse error in an unchecked exception that carries the partly filled
            // message, because dynamicMethod cannot throw checked exceptions.
            throw new RuntimeException(e.setUnfinishedMessage(this));
          } catch (IOException e) {
            throw new RuntimeException(
                new InvalidProtocolBufferException(
                    e.getMessage()).setUnfinishedMessage(this));
          } finally {
          }
        }
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        // Double-checked locking on the volatile PARSER creates one shared parser on first use and
        // skips the lock on later calls.
        if (PARSER == null) {
          synchronized (Auth.class) {
            if (PARSER == null) {
              PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser(
                  DEFAULT_INSTANCE);
            }
          }
        }
        return PARSER;
      }
      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }
    }
    throw new UnsupportedOperationException();
  }


  public DeviceInfo getDeviceInfo() {
    return deviceInfo_ == null ? DeviceInfo.getDefaultInstance() : deviceInfo_;
  }

  public String getToken() {
    return token_;
  }

  public Control$UserInfo getUserInfo() {
    return userInfo_ == null ? Control$UserInfo.getDefaultInstance() : userInfo_;
  }

  @Override
  public int getSerializedSize() {
    // Returns the cached size when it is already known, and -1 marks it as not yet computed. The
    // cache relies on the message not changing after the first size query.
    int size = memoizedSerializedSize;
    if (size != -1) return size;

    size = 0;
    if (type_ != 0) {
      // Example: with only type_ = 5 and token_ = "abc" set, field 1 costs 2 bytes (tag plus a
      // one-byte varint) and field 3 costs 5 (tag, length, three bytes), 7 in total.
      size += CodedOutputStream
          .computeInt32Size(1, type_);
    }
    // Presence is tested on the field, not the getter, so device info set to the default instance
    // still costs 2 bytes: a tag plus a zero length.
    if (deviceInfo_ != null) {
      size += CodedOutputStream
          .computeMessageSize(2, getDeviceInfo());
    }
    if (!token_.isEmpty()) {
      size += CodedOutputStream
          .computeStringSize(3, getToken());
    }
    if (userInfo_ != null) {
      size += CodedOutputStream
          .computeMessageSize(4, getUserInfo());
    }
    memoizedSerializedSize = size;
    return size;
  }

  @Override
  public void writeTo(CodedOutputStream output)
      throws IOException {
    // Writes the fields in ascending number order under the same presence tests as
    // getSerializedSize, so the bytes written match the computed size.
    if (type_ != 0) {
      output.writeInt32(1, type_);
    }
    if (deviceInfo_ != null) {
      output.writeMessage(2, getDeviceInfo());
    }
    if (!token_.isEmpty()) {
      output.writeString(3, getToken());
    }
    if (userInfo_ != null) {
      output.writeMessage(4, getUserInfo());
    }
  }

  public static final class AuthBuilder extends
      GeneratedMessageLite.Builder<
        Auth, AuthBuilder> implements
      Control$AuthOrBuilder {
    // Construct using Auth.newBuilder()
    private AuthBuilder() {
      super(DEFAULT_INSTANCE);
    }
    public AuthBuilder setDeviceInfo(DeviceInfo value) {
      copyOnWrite();
      ((Auth) instance).setDeviceInfo(value);
      return this;
    }
    public AuthBuilder setToken(String value) {
      copyOnWrite();
      ((Auth) instance).setToken(value);
      return this;
    }
    public AuthBuilder setUserInfo(Control$UserInfo value) {
      copyOnWrite();
      ((Auth) instance).setUserInfo(value);
      return this;
    }
  }
  private static volatile Parser<Auth> PARSER;
  /**
   * This shared empty message is made immutable once, at class load. It is returned for
   * GET_DEFAULT_INSTANCE and IS_INITIALIZED and seeds each AuthBuilder.
   */
  private static final Auth DEFAULT_INSTANCE;
  static {
    DEFAULT_INSTANCE = new Auth();
    DEFAULT_INSTANCE.makeImmutable();
  }
}
