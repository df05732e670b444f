package com.quararen.base.weigdt

import com.kingja.loadsir.callback.Callback
import com.quararen.base.R

/**
 * Callback that supplies the base_token_invalid_view layout (the login has expired).
 */
class TokenInvalidView : Callback() {
    override fun onCreateView(): Int {
        return R.layout.base_token_invalid_view
    }
}
