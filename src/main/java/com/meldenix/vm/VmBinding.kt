package com.meldenix.vm

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.fenrinor.vmannotation.vm

/**
 * Fills the @vm fields of an activity, fragment or dialog fragment. A class with its own
 * `<Class>_vmBinding` gets its fields from that binding's bind(target).
 */
object VmBinding {

    @JvmStatic
    fun bindVm(target: Any) {
        val bindingClass = try {
            Class.forName(target.javaClass.name + "_vmBinding")
        } catch (e: ClassNotFoundException) {
            null
        }
        if (bindingClass != null) {
            bindingClass.getMethod("bind", target.javaClass)
                .invoke(bindingClass.newInstance(), target)
            return
        }
        // Fields of the superclasses are bound too, the subclass's first.
        var clazz: Class<*>? = target.javaClass
        while (clazz != null && clazz != Any::class.java) {
            for (field in clazz.declaredFields) {
                val annotation = field.getAnnotation(vm::class.java) ?: continue
                @Suppress("UNCHECKED_CAST")
                val modelClass = field.type as Class<BaseViewModel>
                val model = when (target) {
                    is Fragment -> target.createVm(modelClass, annotation.vmType)
                    is FragmentActivity -> target.createVm(modelClass)
                    else -> throw IllegalArgumentException("@vm needs an activity or a fragment: $target")
                }
                field.isAccessible = true
                field.set(target, model)
            }
            clazz = clazz.superclass
        }
    }
}
