/*
 * Declares a class with no members; its instances hold no data.
 */
package com.quararen.base.been

class HotPartyBean
