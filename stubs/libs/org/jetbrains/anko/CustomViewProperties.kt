// Stand-in for Anko (org.jetbrains.anko), written from the app's callers.
package org.jetbrains.anko

import android.view.View
import android.view.ViewGroup

/** Sets the view's background from a drawable resource. A view keeps no resource id, so there is no getter. */
var View.backgroundResource: Int
    get() = throw UnsupportedOperationException("'backgroundResource' property does not have a getter")
    set(value) = setBackgroundResource(value)

const val matchParent: Int = ViewGroup.LayoutParams.MATCH_PARENT
