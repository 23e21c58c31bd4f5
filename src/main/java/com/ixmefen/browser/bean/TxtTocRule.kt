/*
 * Holds a named rule with an id, optional example, serial number and enable flag, and overrides
 * the generated equality, hashing and text form.
 */
package com.ixmefen.browser.bean

import com.ixmefen.browser.utils.GSON

/**
 * If no id is passed, it defaults to the construction time in milliseconds, so two rules built in
 * the same millisecond share an id.
 */
data class TxtTocRule (
    var id: Long = System.currentTimeMillis(),
    var name: String = "",
    var rule: String = "",
    var example: String? = null,
    var serialNumber: Int = -1,
    var enable: Boolean = true
) {
    override fun equals(other: Any?): Boolean {
        if (other == null) return false
        if (other is TxtTocRule) {
            return id == other.id
                    && name == other.name
                    && rule == other.rule
                    && example == other.example
                    && serialNumber == other.serialNumber
                    && enable == other.enable
        }
        return false
    }
    override fun hashCode(): Int {
        // Hashes the Gson JSON text of the object, so each call serializes every field.
        return GSON.toJson(this).hashCode()
    }

    override fun toString(): String {
        return "TxtTocRule(id=$id, name=$name, rule=$rule, example=$example, serialNumber=$serialNumber, enable=$enable)"
    }


}
