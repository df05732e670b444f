package com.quararen.beautyui.page.adj

import androidx.fragment.app.Fragment

/** A page of beauty settings; resetBeauty puts its settings back to their defaults. */
abstract class BeautyPage : Fragment() {
    abstract fun resetBeauty()
}
