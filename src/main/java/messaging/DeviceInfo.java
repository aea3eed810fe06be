/*
 * Describes a device with an OS enum number and seven strings, and converts it to and from the
 * protobuf wire format. DeviceInfoBuilder setters make the builder's instance its own through
 * copyOnWrite and then call the matching private setter. MERGE_FROM_STREAM reads fields by tag.
 * getSerializedSize and writeTo emit only non-default fields, under numbers 1 to 7 and 100 for the
 * push token. The immutable DEFAULT_INSTANCE seeds builders, backs the parser returned by
 * parser(), and is what Auth returns when it holds no device info.
 */
package messaging;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import java.io.IOException;

public final class DeviceInfo extends
    GeneratedMessageLite<DeviceInfo, DeviceInfo.DeviceInfoBuilder> implements
    Control$DeviceInfoOrBuilder {
  /**
   * Every string field starts empty rather than null because the size, write and visit code calls
   * isEmpty on each one.
   */
  private DeviceInfo() {
    deviceId_ = "";
    osVersion_ = "";
    appVersion_ = "";
    language_ = "";
    timezone_ = "";
    manufacturer_ = "";
    pushToken_ = "";
  }
  /**
   * Holds the raw enum number, not the enum object, so any number read from the stream is kept as
   * the int it is.
   */
  private int os_;
  private String deviceId_;
  private String osVersion_;
  private String appVersion_;
  private String language_;
  private String timezone_;
  private String manufacturer_;
  private String pushToken_;
  public static DeviceInfo getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }
  /**
   * Auth uses this shared parser when it reads its embedded device info.
   */
  public static Parser<DeviceInfo> parser() {
    return DEFAULT_INSTANCE.getParserForType();
  }
  public static DeviceInfoBuilder newBuilder() {
    return DEFAULT_INSTANCE.toBuilder();
  }
  private void setOs(Control$OS value) {
    // Rejects null through getClass() and stores only the enum's number.
    value.getClass();
    os_ = value.getNumber();
  }
  private void setDeviceId(
      String value) {
    value.getClass();
    deviceId_ = value;
  }
  private void setOsVersion(
      String value) {
    value.getClass();
    osVersion_ = value;
  }
  private void setAppVersion(
      String value) {
    value.getClass();
    appVersion_ = value;
  }
  private void setLanguage(
      String value) {
    value.getClass();
    language_ = value;
  }
  private void setTimezone(
      String value) {
    value.getClass();
    timezone_ = value;
  }
  private void setManufacturer(
      String value) {
    value.getClass();
    manufacturer_ = value;
  }
  private void setPushToken(
      String value) {
    value.getClass();
    pushToken_ = value;
  }
  @Override
  protected final Object dynamicMethod(
      GeneratedMessageLite.MethodToInvoke method,
      Object arg0, Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: {
        return new DeviceInfo();
      }
      case NEW_BUILDER: {
        return new DeviceInfoBuilder();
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
        DeviceInfo other = (DeviceInfo) arg1;
        // Visiting treats os_ 0 and empty strings as unset on either side.
        os_ = visitor.visitInt(os_ != 0, os_,
            other.os_ != 0, other.os_);
        deviceId_ = visitor.visitString(
            !deviceId_.isEmpty(), deviceId_,
            !other.deviceId_.isEmpty(), other.deviceId_);
        osVersion_ = visitor.visitString(
            !osVersion_.isEmpty(), osVersion_,
            !other.osVersion_.isEmpty(), other.osVersion_);
        appVersion_ = visitor.visitString(
            !appVersion_.isEmpty(), appVersion_,
            !other.appVersion_.isEmpty(), other.appVersion_);
        language_ = visitor.visitString(
            !language_.isEmpty(), language_,
            !other.language_.isEmpty(), other.language_);
        timezone_ = visitor.visitString(
            !timezone_.isEmpty(), timezone_,
            !other.timezone_.isEmpty(), other.timezone_);
        manufacturer_ = visitor.visitString(
            !manufacturer_.isEmpty(), manufacturer_,
            !other.manufacturer_.isEmpty(), other.manufacturer_);
        pushToken_ = visitor.visitString(
            !pushToken_.isEmpty(), pushToken_,
            !other.pushToken_.isEmpty(), other.pushToken_);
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
        // Loops until tag 0 marks the end of input or skipField meets an end-group tag.
        while (!done) {
          try {
            int tag = input.readTag();
            switch (tag) {
              case 0:
                done = true;
                break;
              // Tags 8 through 58 are fields 1 to 7, each computed as field number times eight
              // plus wire type: 0 for the varint enum and 2 for strings. For example, 42 = 5*8 + 2
              // is language.
              case 8: {

                // readEnum returns the raw number without checking it against Control$OS.
                os_ = input.readEnum();
                break;
              }
              case 18: {
                // readStringRequireUtf8 throws InvalidProtocolBufferException on bytes that are
                // not valid UTF-8, and the catch below rethrows that unchecked.
                String s = input.readStringRequireUtf8();

                deviceId_ = s;
                break;
              }
              case 26: {
                String s = input.readStringRequireUtf8();

                osVersion_ = s;
                break;
              }
              case 34: {
                String s = input.readStringRequireUtf8();

                appVersion_ = s;
                break;
              }
              case 42: {
                String s = input.readStringRequireUtf8();

                language_ = s;
                break;
              }
              case 50: {
                String s = input.readStringRequireUtf8();

                timezone_ = s;
                break;
              }
              case 58: {
                String s = input.readStringRequireUtf8();

                manufacturer_ = s;
                break;
              }
              // Field 100 as a string gives 100*8 + 2 = 802, a tag that takes two varint bytes on
              // the wire.
              case 802: {
                String s = input.readStringRequireUtf8();

                pushToken_ = s;
                break;
              }
              default: {
                // Unknown tags, including any for fields 8 to 99, are skipped rather than failing
                // the parse.
                if (!input.skipField(tag)) {
                  done = true;
                }
                break;
              }
            }
          } catch (InvalidProtocolBufferException e) {
            // Wrapped with the partial message attached, because dynamicMethod cannot throw
            // checked exceptions.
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
        // Double-checked locking on the volatile PARSER builds one shared parser on first use.
        if (PARSER == null) {
          synchronized (DeviceInfo.class) {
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


  @Override
  public int getSerializedSize() {
    // Returns the cached size from an earlier call unless it is still -1.
    int size = memoizedSerializedSize;
    if (size != -1) return size;

    size = 0;
    // The OS counts only when it differs from the number of the UNKNOWN constant, and writeTo
    // applies the same test, so the size matches what is written.
    if (os_ != Control$OS.UNKNOWN.getNumber()) {
      size += CodedOutputStream
          .computeEnumSize(1, os_);
    }
    // Example: deviceId_ "abc" adds 1 tag byte, 1 length byte and 3 data bytes, 5 in all.
    if (!deviceId_.isEmpty()) {
      size += CodedOutputStream
          .computeStringSize(2, getDeviceId());
    }
    if (!osVersion_.isEmpty()) {
      size += CodedOutputStream
          .computeStringSize(3, getOsVersion());
    }
    if (!appVersion_.isEmpty()) {
      size += CodedOutputStream
          .computeStringSize(4, getAppVersion());
    }
    if (!language_.isEmpty()) {
      size += CodedOutputStream
          .computeStringSize(5, getLanguage());
    }
    if (!timezone_.isEmpty()) {
      size += CodedOutputStream
          .computeStringSize(6, getTimezone());
    }
    if (!manufacturer_.isEmpty()) {
      size += CodedOutputStream
          .computeStringSize(7, getManufacturer());
    }
    // Field 100 costs 2 tag bytes, so a push token "xy" adds 2 + 1 + 2 = 5 bytes.
    if (!pushToken_.isEmpty()) {
      size += CodedOutputStream
          .computeStringSize(100, getPushToken());
    }
    memoizedSerializedSize = size;
    return size;
  }

  public String getManufacturer() {
    return manufacturer_;
  }

  public String getOsVersion() {
    return osVersion_;
  }

  public String getPushToken() {
    return pushToken_;
  }

  public String getLanguage() {
    return language_;
  }

  public String getDeviceId() {
    return deviceId_;
  }

  public String getTimezone() {
    return timezone_;
  }

  public String getAppVersion() {
    return appVersion_;
  }

  @Override
  public void writeTo(CodedOutputStream output)
      throws IOException {
    // Fields are written in ascending field number, each under the same condition used when
    // sizing.
    if (os_ != Control$OS.UNKNOWN.getNumber()) {
      output.writeEnum(1, os_);
    }
    if (!deviceId_.isEmpty()) {
      output.writeString(2, getDeviceId());
    }
    if (!osVersion_.isEmpty()) {
      output.writeString(3, getOsVersion());
    }
    if (!appVersion_.isEmpty()) {
      output.writeString(4, getAppVersion());
    }
    if (!language_.isEmpty()) {
      output.writeString(5, getLanguage());
    }
    if (!timezone_.isEmpty()) {
      output.writeString(6, getTimezone());
    }
    if (!manufacturer_.isEmpty()) {
      output.writeString(7, getManufacturer());
    }
    if (!pushToken_.isEmpty()) {
      output.writeString(100, getPushToken());
    }
  }

  public static final class DeviceInfoBuilder extends
      GeneratedMessageLite.Builder<
        DeviceInfo, DeviceInfoBuilder> implements
      Control$DeviceInfoOrBuilder {
    // Construct using DeviceInfo.newBuilder()
    private DeviceInfoBuilder() {
      super(DEFAULT_INSTANCE);
    }
    public DeviceInfoBuilder setOs(Control$OS value) {
      // copyOnWrite gives the builder its own instance before the private setter changes it.
      copyOnWrite();
      ((DeviceInfo) instance).setOs(value);
      return this;
    }
    public DeviceInfoBuilder setDeviceId(String value) {
      copyOnWrite();
      ((DeviceInfo) instance).setDeviceId(value);
      return this;
    }
    public DeviceInfoBuilder setOsVersion(String value) {
      copyOnWrite();
      ((DeviceInfo) instance).setOsVersion(value);
      return this;
    }
    public DeviceInfoBuilder setAppVersion(String value) {
      copyOnWrite();
      ((DeviceInfo) instance).setAppVersion(value);
      return this;
    }
    public DeviceInfoBuilder setLanguage(String value) {
      copyOnWrite();
      ((DeviceInfo) instance).setLanguage(value);
      return this;
    }
    public DeviceInfoBuilder setTimezone(String value) {
      copyOnWrite();
      ((DeviceInfo) instance).setTimezone(value);
      return this;
    }
    public DeviceInfoBuilder setManufacturer(String value) {
      copyOnWrite();
      ((DeviceInfo) instance).setManufacturer(value);
      return this;
    }
    public DeviceInfoBuilder setPushToken(String value) {
      copyOnWrite();
      ((DeviceInfo) instance).setPushToken(value);
      return this;
    }
  }
  private static volatile Parser<DeviceInfo> PARSER;
  private static final DeviceInfo DEFAULT_INSTANCE;
  static {
    // Created and frozen at class load, before any builder or parser can reference it.
    DEFAULT_INSTANCE = new DeviceInfo();
    DEFAULT_INSTANCE.makeImmutable();
  }
}
