/*
 * Holds one shortcut record as Gson parses it from JSON, mapping snake_case keys to camelCase
 * properties, and lets it pass between Android components as a Parcelable. writeToParcel writes
 * six strings, then eight ints, then six more strings, and CREATOR reads them back in exactly that
 * order. Any added or reordered field must change both sides together, or later values land in the
 * wrong slots.
 */
package com.ixmefen.browser.bean

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * Flags and counters stay plain Int values as they arrive in the JSON. translateLanguage is the
 * only var, so it alone can change after parsing.
 */
data class ShortCutItem(
    val id: String,
    val name: String,
    val desc: String,
    val links: String,
    @SerializedName("key_rules")
    val keyRules: String,
    @SerializedName("link_rules")
    val linkRules: String,
    @SerializedName("filter_count")
    val filterCount: Int,
    @SerializedName("link_count")
    val linkCount: Int,
    @SerializedName("is_listen")
    val listen: Int,
    @SerializedName("hot")
    val useNum: Int,
    val style: Int,
    val share: Int,
    @SerializedName("skip_read")
    val skipRead: Int,
    @SerializedName("is_trans")
    val autoTranslate: Int,
    val color: String,
    val avatar: String,
    val username: String,
    val uid: String,
    val lang: String,
    var translateLanguage: String,
    val added: Boolean = false
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ShortCutItem> = object : Parcelable.Creator<ShortCutItem> {
            // "added" is not parcelled and always comes back as false
            override fun createFromParcel(parcel: Parcel): ShortCutItem {
                // This is a positional constructor call, so each read must match the same slot in
                // writeToParcel. The !! holds because every String property is non-nullable and is
                // therefore never written as null.
                return ShortCutItem(
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    false
                )
            }

            override fun newArray(size: Int): Array<ShortCutItem?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * The order of these writes defines the parcel layout. The flags argument is not used.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
        parcel.writeString(desc)
        parcel.writeString(links)
        parcel.writeString(keyRules)
        parcel.writeString(linkRules)
        parcel.writeInt(filterCount)
        parcel.writeInt(linkCount)
        parcel.writeInt(listen)
        parcel.writeInt(useNum)
        parcel.writeInt(style)
        parcel.writeInt(share)
        parcel.writeInt(skipRead)
        parcel.writeInt(autoTranslate)
        parcel.writeString(color)
        parcel.writeString(avatar)
        parcel.writeString(username)
        parcel.writeString(uid)
        parcel.writeString(lang)
        parcel.writeString(translateLanguage)
    }

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    override fun describeContents(): Int {
        return 0
    }

}
