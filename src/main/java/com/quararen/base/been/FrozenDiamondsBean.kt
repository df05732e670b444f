/*
 * Declares a class with no members, so its instances carry no data.
 */
package com.quararen.base.been

class FrozenDiamondsBean
