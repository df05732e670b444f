/*
 * Declares a class with no members, so an instance holds no data.
 */
package com.quararen.base.been

class LoveBean
