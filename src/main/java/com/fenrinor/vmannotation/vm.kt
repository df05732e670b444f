package com.fenrinor.vmannotation

/**
 * Marks a view model field that VmBinding.bindVm fills; vmType only matters for fragments.
 */
@Target(AnnotationTarget.FIELD)
@Retention(AnnotationRetention.RUNTIME)
annotation class vm(val vmType: VmType = VmType.FROM_NEW)
