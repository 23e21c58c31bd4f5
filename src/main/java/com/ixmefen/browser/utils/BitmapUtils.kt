package com.ixmefen.browser.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream
import kotlin.math.ceil
import kotlin.math.floor
import kotlin.math.min
import kotlin.math.sqrt

object BitmapUtils {

    /**
     * 根据规定的尺寸加载尺寸最匹配的bitmap，采样缩放加载，防止OOM
     *
     * @param path 文件路径
     * @param width 期望的宽
     * @param height 期望的高
     * @return
     */
    @Throws(IOException::class)
    fun decodeBitmap(path: String, width: Int, height: Int? = null): Bitmap? {
        val fileInputStream: FileInputStream =
            FileInputStream(path)
        return fileInputStream.use {
            val options: BitmapFactory.Options = BitmapFactory.Options()
            // The first pass only fills outWidth and outHeight; no pixel memory is allocated.
            options.inJustDecodeBounds = true
            BitmapFactory.decodeFileDescriptor(fileInputStream.fd, null, options)
            // The sample size must be set from those bounds before the real decode. Without it the
            // full-size bitmap is loaded.
            options.inSampleSize = calculateInSampleSize(options, width, height)
            options.inJustDecodeBounds = false
            val bitmap: Bitmap? = BitmapFactory.decodeFileDescriptor(fileInputStream.fd, null, options)
            bitmap
        }
    }

    /**
     * Calculate inSimpleSize
     *
     * @param options
     * @param width
     * @param height
     * @return
     */
    private fun calculateInSampleSize(
        options: BitmapFactory.Options,
        width: Int? = null,
        height: Int? = null
    ): Int {
        // This is the integer ratio of source to wanted size on each axis, or -1 when a side is
        // not given. A given side must be non-zero. The larger ratio above 1 wins, so a 4000x3000
        // image for 1000x1000 gets 4. Ratios of 1 or less give 1, so images are never enlarged.
        // The decoder rounds non-powers of two down, so 3 decodes as 2.
        val widthSimpleSize = if (width != null) options.outWidth / width else -1
        val heightSimpleSize = if (height != null) options.outHeight / height else -1
        return if (widthSimpleSize > 1 && heightSimpleSize > 1) {
            widthSimpleSize.coerceAtLeast(heightSimpleSize)
        } else if (widthSimpleSize > 1) {
            widthSimpleSize
        } else if (heightSimpleSize > 1) {
            heightSimpleSize
        } else {
            1
        }
    }


    /**
     * 根据路径获取sd卡bitmap
     */
    @Throws(IOException::class)
    fun decodeBitmap(path: String): Bitmap? {
        val fileInputStream: FileInputStream =
            FileInputStream(path)
        return fileInputStream.use {
            val options: BitmapFactory.Options = BitmapFactory.Options()
            options.inJustDecodeBounds = true
            BitmapFactory.decodeFileDescriptor(fileInputStream.fd, null, options)
            // This caps the result near 128 * 128 = 16384 pixels, with no minimum side. For
            // 4000x3000: ceil(sqrt(12000000 / 16384)) = 28, which rounds to 32.
            options.inSampleSize = computeSampleSize(options, -1, 128 * 128)
            options.inJustDecodeBounds = false

            val bitmap: Bitmap? = BitmapFactory.decodeFileDescriptor(fileInputStream.fd, null, options)
            bitmap
        }
    }

    /**
     * 根据图片资源id获取bitmap
     */
    fun decodeBitmap(context: Context, resId: Int): Bitmap {
        val options = BitmapFactory.Options()
        // RGB_565 uses 2 bytes per pixel instead of 4 and has no alpha channel.
        options.inPreferredConfig = Bitmap.Config.RGB_565
        return BitmapFactory.decodeResource(context.resources, resId, options)
    }



    fun decodeBitmap(context: Context, resId: Int, width: Int, height: Int): Bitmap? {
        val options: BitmapFactory.Options = BitmapFactory.Options()
        options.inJustDecodeBounds = true
        BitmapFactory.decodeResource(context.resources, resId, options)
        options.inSampleSize = calculateInSampleSize(options, width, height)
        options.inJustDecodeBounds = false
        return BitmapFactory.decodeResource(context.resources, resId, options)
    }

    /**
     * 从assets获取指定bitmap
     * @param context
     * @param fileNameInAssets 文件名
     * @param width 宽
     * @param height 高
     * @return bitmap
     */
    @Throws(IOException::class)
    fun decodeAssetsBitmap(
        context: Context, fileNameInAssets: String,
        width: Int, height: Int
    ): Bitmap? {
        context.assets.open(fileNameInAssets).use {
            val options: BitmapFactory.Options = BitmapFactory.Options()
            options.inJustDecodeBounds = true
            BitmapFactory.decodeStream(it, null, options)
            options.inSampleSize = calculateInSampleSize(options, width, height)

            // The asset is opened again because the bounds pass has already consumed the first
            // stream.
            context.assets.open(fileNameInAssets).use { stream ->
                options.inJustDecodeBounds = false
                val bitmap = BitmapFactory.decodeStream(stream, null, options)
                return bitmap
            }
        }

    }

    /**
     * Compute the sample size as a function of minSideLength
     * and maxNumOfPixels.
     * minSideLength is used to specify that minimal width or height of a
     * bitmap.
     * maxNumOfPixels is used to specify the maximal size in pixels that is
     * tolerable in terms of memory usage.
     *
     *
     * The function returns a sample size based on the constraints.
     * Both size and minSideLength can be passed in as -1
     * which indicates no care of the corresponding constraint.
     * The functions prefers returning a sample size that
     * generates a smaller bitmap, unless minSideLength = -1.
     *
     *
     * Also, the function rounds up the sample size to a power of 2 or multiple
     * of 8.
     */
    fun computeSampleSize(
        options: BitmapFactory.Options,
        minSideLength: Int,
        maxNumOfPixels: Int
    ): Int {
        val initialSize = computeInitialSampleSize(options, minSideLength, maxNumOfPixels)
        var roundedSize: Int
        // Sizes up to 8 round up to a power of two (3 -> 4, 5 -> 8). Larger sizes round up to a
        // multiple of 8 (9 -> 16, 28 -> 32).
        if (initialSize <= 8) {
            roundedSize = 1
            while (roundedSize < initialSize) {
                roundedSize = roundedSize shl 1
            }
        } else {
            roundedSize = (initialSize + 7) / 8 * 8
        }
        return roundedSize
    }


    private fun computeInitialSampleSize(
        options: BitmapFactory.Options,
        minSideLength: Int, maxNumOfPixels: Int
    ): Int {
        val w = options.outWidth.toDouble()
        val h = options.outHeight.toDouble()
        // lowerBound is the smallest sample that keeps the pixel count within maxNumOfPixels.
        val lowerBound = if ((maxNumOfPixels == -1)) 1 else ceil(
            sqrt(
                (w * h)
                        / maxNumOfPixels
            )
        ).toInt()
        // upperBound is the largest sample that keeps both sides at least minSideLength. It is 128
        // when there is no side limit.
        val upperBound = if ((minSideLength == -1)) 128 else min(
            floor(w / minSideLength),
            floor(h / minSideLength)
        ).toInt()
        // When the two limits conflict, the pixel limit wins.
        if (upperBound < lowerBound) {
            // return the larger one when there is no overlapping zone.
            return lowerBound
        }
        return if ((maxNumOfPixels == -1) && (minSideLength == -1)) {
            1
        } else if (minSideLength == -1) {
            lowerBound
        } else {
            upperBound
        }
    }

    /**
     * bitmap转输入流
     * @param bitmap
     * @return
     */
    @Throws(IOException::class)
    fun toInputStream(bitmap: Bitmap): InputStream {
        val arrayOutputStream: ByteArrayOutputStream = ByteArrayOutputStream()
        // JPEG at quality 90 drops alpha. The returned stream holds a full in-memory copy of the
        // encoded bytes.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, arrayOutputStream)
        val inputStream: InputStream = ByteArrayInputStream(arrayOutputStream.toByteArray())
        arrayOutputStream.close()
        return inputStream
    }

}
