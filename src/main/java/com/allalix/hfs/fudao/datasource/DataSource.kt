package com.allalix.hfs.fudao.datasource

/**
 * What the data layer is told about the app that runs it.
 */
interface DataSource {
    val packageName: String
    val device: Device
    val deviceType: DeviceType

    fun isPhone(): Boolean = device == Device.PHONE

    fun isPad(): Boolean = device == Device.PAD

    /**
     * Phones open each page as an activity of its own; pads show pages side by side in one.
     */
    fun isActivityMode(): Boolean = isPhone()

    /**
     * Whether explanations (a package's literacy indicators) open as a sheet from the bottom, as on the
     * phone; the pad shows them in a dialog in the middle of the screen (PadServiceDialog).
     */
    fun isPadService(): Boolean = isPhone()

    /** Whether this is a pad, as the homework pages ask it. */
    val isPadDevice: Boolean
        get() = isPad()

    /**
     * Whether a stage evaluation is answered on a screen of its own (the pad: the answer sheet then
     * opens the report as a web screen and closes it) rather than as a page pushed by the caller.
     */
    fun isNativeEnabled(): Boolean = isPad()

    /**
     * The phone build (hfs): its flows that run in a host activity of their own.
     */
    fun isHfsEnabled(): Boolean = isActivityMode()

    /**
     * Whether the app may pay through the Alipay and WeChat apps (the payment SDKs ship in both the
     * pad and the phone build); otherwise payments are made by scanning a QR code.
     */
    fun isAppPaySupported(): Boolean = true

    /**
     * Whether what this app sells is lesson courses (packages of lesson periods).
     */
    fun isCoursePurchase(): Boolean = true

    /**
     * Whether this is the teacher app built from the same code (it shows the login pages on a plain
     * background); the tutoring client is not.
     */
    val isShareTeacherApp: Boolean
        get() = false
}
