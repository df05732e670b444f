package com.galmeto.base.bean

/** One line of the smash-egg collection ranking. */
class CollectionModel
