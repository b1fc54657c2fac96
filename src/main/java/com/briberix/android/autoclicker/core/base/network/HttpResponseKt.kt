package com.briberix.android.autoclicker.core.base.network
