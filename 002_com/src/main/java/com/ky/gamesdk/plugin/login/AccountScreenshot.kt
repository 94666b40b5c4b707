package com.ky.gamesdk.plugin.login

import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.media.MediaScannerConnection
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.ky.gamesdk.plugin.base.ktx.toast
import com.ky.gamesdk.util.Logger
import com.ky.gamesdk.util.getAppName
import com.ky.gamesdk.util.hasRWExternalStoragePermission
import java.io.File
import java.io.FileOutputStream

private const val TAG = "AccountScreenshot"
private const val GAME_TEMPLATE = "此图为你在游戏《%s》中创建的临时账号和密码，请妥善保管。"

/**
 * 创建账号截图并保存到相册
 */
fun createAccountScreenshot(context: Context, username: String, password: String) {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && !hasRWExternalStoragePermission(context)) {
        Logger.err(TAG, "无外部存储空间读写权限，跳过创建账号截图")
        return
    }

    val view = LayoutInflater.from(context).inflate(R.layout.account_screenshot, null, false)
    view.findViewById<TextView>(R.id.username).text = username
    view.findViewById<TextView>(R.id.password).text = password
    (String.format(GAME_TEMPLATE, getAppName(context))).let {
        val start = it.indexOf("《")
        val end = it.indexOf("》")
        view.findViewById<TextView>(R.id.game_name).text =
            SpannableStringBuilder.valueOf(it).apply {
                setSpan(
                    ForegroundColorSpan(Color.parseColor("#00AAFF")),
                    start,
                    end + 1,
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE
                )
            }
    }

    // Get the Display Metrics from the context
    val displayMetrics = context.resources.displayMetrics

    // Specify that we are going to measure the View with width equal to the screen width
    val widthSpec = View.MeasureSpec.makeMeasureSpec(
        displayMetrics.widthPixels,
        View.MeasureSpec.EXACTLY
    )

    // Specify that we are going to measure the View with unspecified height so that the View adjusts its height by itself
    val heightSpec = View.MeasureSpec.makeMeasureSpec(
        0,
        View.MeasureSpec.UNSPECIFIED
    )

    // Measure the View
    view.measure(widthSpec, heightSpec)

    // Create a new bitmap with height and width equal to that of the View
    val bitmap = Bitmap.createBitmap(
        view.measuredWidth,
        view.measuredHeight,
        Bitmap.Config.ARGB_8888
    )

    // Create a canvas with the specified bitmap to draw into
    val canvas = Canvas(bitmap)

    // Layout the desired View
    view.layout(0, 0, view.measuredWidth, view.measuredHeight)

    // Render the desired View into the canvas to create the bitmap
    view.draw(canvas)

    try {
        saveScreenshotToAlbum(context, bitmap, "$username.jpg")
        context.toast("账号截图已保存到您的相册")
    } catch (e: Exception) {
        context.toast("保存账号截图失败")
    }
}

private fun saveScreenshotToAlbum(context: Context, bitmap: Bitmap, filename: String) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        saveScreenshotToAlbumQ(context, bitmap, filename)
    } else {
        saveScreenshotToAlbumBelowQ(context, bitmap, filename)
    }
}

fun saveScreenshotToAlbumBelowQ(context: Context, bitmap: Bitmap, filename: String) {
    val pictureFile =
        File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), filename)
    val fos = FileOutputStream(pictureFile)
    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)
    fos.close()
    MediaScannerConnection.scanFile(
        context,
        arrayOf(pictureFile.path), null, null
    )
}

fun saveScreenshotToAlbumQ(context: Context, bitmap: Bitmap, filename: String) {
    val values = ContentValues()
    values.put(MediaStore.MediaColumns.DISPLAY_NAME, filename.removeSuffix(".jpg"))
    values.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg")

    val contentResolver = context.contentResolver
    val uri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
        ?: throw Exception("Can't insert image")

    val fileDescriptor = contentResolver.openFileDescriptor(uri, "w")
        ?: throw Exception("Can't open the uri")

    FileOutputStream(fileDescriptor.fileDescriptor).use { fileOutputStream ->
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream)
    }
    fileDescriptor.close()
}
