/*
 * Static helpers for reader drawing. One strips leading whitespace from every line of a text. Two
 * clip a Canvas by a Path, picking the clip call by Android version, since API 28 and later accept
 * only intersect and difference clip ops.
 */
package com.android.read.utils

import android.graphics.Canvas
import android.graphics.Path
import android.graphics.Region
import android.os.Build
import kotlin.jvm.JvmStatic

object PathUtils {

    /**
     * 格式化文本
     *
     * @param content String
     * @return String
     */
    @JvmStatic
    fun getFormatContent(content: String): String {
        // Each line keeps its trailing text: "  a\n b" gives "a\nb", an empty string gives an
        // empty string, and a trailing newline survives as an empty last line.
        val list = content.split("\n")
        return buildString {
            for (position in list.indices) {
                if (position != list.size - 1) {
                    append(list[position].trimStart() + "\n")
                } else {
                    append(list[position].trimStart())
                }
            }
        }
    }

    /**
     * 对canvas进行截取
     *
     * @param path Path
     * @param canvas Canvas
     */
    @JvmStatic
    fun fixClipPath(path: Path, canvas: Canvas) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            canvas.clipPath(path)
        } else {
            canvas.clipPath(path, Region.Op.XOR)
        }
    }

    /**
     * 修复canvas
     * 截取canvas中某个区域，剩余区域形成一个新的canvas
     *
     * @param path Path
     * @param canvas Canvas
     */
    @JvmStatic
    fun fixClipPath2(path: Path, canvas: Canvas,width: Int,height: Int) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // XOR of the full width-by-height rectangle with path keeps the area outside path; for
            // 100×100 with a centred circle, the drawable area is the square minus the circle.
            val clipAreaPath = Path()
            clipAreaPath.moveTo(0f, 0f)
            clipAreaPath.lineTo(width.toFloat(), 0f)
            clipAreaPath.lineTo(width.toFloat(), height.toFloat())
            clipAreaPath.lineTo(0f, height.toFloat())
            clipAreaPath.close()
            clipAreaPath.op(path, Path.Op.XOR)
            canvas.clipPath(clipAreaPath)
        } else {
            canvas.clipPath(path, Region.Op.XOR)
        }
    }
}
