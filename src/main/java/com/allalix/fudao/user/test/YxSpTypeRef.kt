package com.allalix.fudao.user.test

import com.github.salomonbrys.kodein.TypeReference
import com.allalix.yxsp.YxSP

// Type token used to look up the YxSP instance in the injector.
class YxSpTypeRef : TypeReference<YxSP>()
