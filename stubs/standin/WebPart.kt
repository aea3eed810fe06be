// Stand-in for the app's web pages: the H5 site (AppConfig.baseUrl, h5.tutoring.example: record
// publicity, the listen-in guide, reports, rules, contracts, the payment result) and the marketing
// site (AppConfig.marketingBaseUrl, www.tutoring.example: user agreement and privacy policies).
// Plain HTML; where the real page calls the app's JavaScript bridge ("androidTest", FudaoJsInterface)
// this page calls it too, from a button.
package standin

class WebPart : Part {

    override fun register(routes: Routes, store: Store) {
        val h5 = "h5.tutoring.example"
        val site = "www.tutoring.example"

        page(routes, "$site/userAgreement.html", "用户协议") {
            "<p>欢迎使用云课堂。使用本应用即表示你同意遵守本协议中关于账号、课程与服务的约定。</p>"
        }
        page(routes, "$site/privaryPolicy.html", "隐私政策") { call ->
            "<p>我们只在提供课程服务所必需的范围内收集和使用你的个人信息。</p>" +
                    // Opened from the settings with isShowBtn=true: the user may withdraw consent there.
                    if (call.string("isShowBtn") == "true") button("撤回隐私政策同意", "rescindAgreement()") else ""
        }
        page(routes, "$site/childPrivaryPolicy.html", "儿童隐私政策") {
            "<p>我们会在监护人同意后收集儿童的必要信息，并严格保护这些信息。</p>"
        }

        page(routes, "$h5/recordPublicity.html", "备案内容承诺公示") {
            "<p>本平台承诺课程内容、授课教师信息与收费标准均已备案并对外公示。</p>"
        }
        page(routes, "$h5/listenGuidePage.html", "课程旁听") {
            "<p>家长可在家长端旁听孩子的课堂。</p>" +
                    button("下载家长端", "DownloadHFSApp()") +
                    button("绑定账号", "ToBind()") +
                    button("联系客服", "ContactCustomer()") +
                    button("拨打电话", "CallTelephone(JSON.stringify({phone: '4000000000'}))")
        }
        page(routes, "$h5/phase.html", "测评报告") {
            "<p>阶段测评报告</p>" + cookieCheck() +
                    button("查看试卷", "ExamIds('[exam-1,exam-2]')") +
                    button("去提分", "GoImproveScore()") +
                    button("查看错题", "goToLook()") +
                    button("分享", "FdShare(JSON.stringify({type: 1, title: '测评报告', content: '我的阶段测评报告', url: location.href, picture: '', sharePlatform: []}))")
        }
        page(routes, "$h5/classReport.html", "上课报告") {
            "<p>上课报告</p>" + cookieCheck() +
                    "<script>call('ShowFDShareButton', JSON.stringify({type: 1, title: '上课报告', content: '本节课的上课报告', url: location.href, picture: '', sharePlatform: []}));</script>" +
                    button("查看老师", "showTeacher(JSON.stringify({teacherId: 'teacher01', classId: '', role: 2}))")
        }
        page(routes, "$h5/courseArranging.html", "课程规则") {
            "<p>课程需提前预约；开课前两小时内不可取消。</p>"
        }
        page(routes, "$h5/scoreStrategy.html", "学分攻略") {
            "<p>按时上课、完成作业可获得学分。</p>"
        }
        page(routes, "$h5/appointmentInstruction.html", "约课说明") {
            "<p>选择老师与时间后提交即可约课。</p>"
        }
        page(routes, "$h5/purchaseAgreement.html", "课程购买协议") {
            "<p>课程购买协议</p>" +
                    button("课程转换补充协议", "ContractPoint(JSON.stringify({name: 'transform'}))") +
                    button("约课补充协议", "ContractPoint(JSON.stringify({name: 'appointment'}))") +
                    button("查看合同", "previewContract(JSON.stringify({title: '课程购买协议', pdfUrl: ''}))") +
                    button("补差价", "pay(JSON.stringify({type: 'periodChange', totalPeriod: 10, mount: 100}))")
        }
        page(routes, "$h5/rechargeAgreement.html", "充值协议") {
            "<p>充值金额仅用于购买本平台课程。</p>"
        }
        page(routes, "$h5/paymentResultCmbc.html", "支付结果") {
            // The bank's reply is not checked here: no payment went through, so the page reports it unpaid.
            "<p>支付未完成。</p><script>call('getPaymentResultCmbc', 0);</script>" + button("关闭", "closePage()")
        }
    }

    private fun page(routes: Routes, hostAndPath: String, title: String, body: (Call) -> String) {
        routes.get(hostAndPath) { call ->
            val html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>$title</title>" +
                    "<meta name=\"viewport\" content=\"width=device-width\"><script>$BRIDGE</script></head>" +
                    "<body><h1>$title</h1>${body(call)}</body></html>"
            Reply(200, Raw(html.toByteArray(Charsets.UTF_8), "text/html; charset=utf-8"))
        }
    }

    private fun button(text: String, bridgeCall: String) =
        "<p><button onclick=\"androidTest.$bridgeCall\">$text</button></p>"

    /** Pages that show the user's own data ask the app for its session cookie and report one that is missing. */
    private fun cookieCheck() =
        "<script>if (!call('GetFDCookie')) { call('InvalidCookie'); }</script>"

    companion object {
        /** call(name, arg): the bridge's method, when the page runs inside the app. */
        const val BRIDGE = "function call(name, arg) { if (window.androidTest && androidTest[name]) " +
                "{ return arg === undefined ? androidTest[name]() : androidTest[name](arg); } return null; }"
    }
}
