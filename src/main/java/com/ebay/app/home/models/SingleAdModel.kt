package com.ebay.app.home.models

import com.ebay.app.common.models.ad.Ad

/** One ad card of the home feed. */
class SingleAdModel(val ad: Ad)
