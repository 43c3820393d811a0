/*
 * Serves as the home screen: it gathers ad consent, starts the Mobile Ads SDK once, and wires four
 * tiles to their screens. The code-editor tile opens a language dialog that sets the MIME filters
 * and extension, then picks a file: the system document picker on Android Q and above, or a
 * permission-gated file chooser below it. The chosen file's whole text, name and path go into
 * Constants before CodeViewerActivity opens. The other tiles navigate through showInterstitialAd,
 * which counts calls and shows a loaded interstitial only once enough calls have gone by.
 */
package com.zalronia.codeviewer.activities

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RadioGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.nabinbhandari.android.permissions.PermissionHandler
import com.nabinbhandari.android.permissions.Permissions
import com.obsez.android.lib.filechooser.ChooserDialog
import com.zalronia.codeviewer.R
import com.zalronia.codeviewer.enum_.LanguageEnum
import com.zalronia.codeviewer.utils.AdaptiveBanner
import com.zalronia.codeviewer.utils.Constants
import com.zalronia.codeviewer.utils.GoogleMobileAdsConsentManager
import com.zalronia.codeviewer.utils.VersionChecker
import java.io.File
import java.io.InputStream
import java.util.concurrent.atomic.AtomicBoolean

class MainActivity : AppCompatActivity() {

    /**
     * Extra MIME types sent as EXTRA_MIME_TYPES. An empty array means only mimeType filters the
     * document picker.
     */
    private var mimeTypeArray = arrayOf<String>()
    /**
     * Main MIME type for the ACTION_OPEN_DOCUMENT intent. It stays empty until a language is
     * chosen, and the picker is only opened after a choice.
     */
    private var mimeType = ""
    /**
     * Extension filter for the pre-Q file chooser, also copied to Constants.languageExtension.
     */
    private var languageExtension = ""
    /**
     * Null until a load succeeds. It is cleared again after a show, after a failed show and in
     * onDestroy.
     */
    private var mInterstitialAd: InterstitialAd? = null

    /**
     * Calls to showInterstitialAd since the last ad was shown.
     */
    private var adCounter = 0

    private lateinit var googleMobileAdsConsentManager: GoogleMobileAdsConsentManager
    /**
     * Both the consent callback and onCreate may call initializeMobileAdsSdk, and this flag lets
     * only the first call go through.
     */
    private val isMobileAdsInitializeCalled = AtomicBoolean(false)

    // An interstitial is shown on every showAdAt-th call of showInterstitialAd.
    private val showAdAt = 3

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        googleMobileAdsConsentManager = GoogleMobileAdsConsentManager.getInstance(this)
        // Runs once consent information has been gathered, which can be after onCreate has
        // returned.
        googleMobileAdsConsentManager.gatherConsent(this) { _ ->
            if (googleMobileAdsConsentManager.canRequestAds) {
                initializeMobileAdsSdk()
            }


        }
        // Check if you can initialize the Google Mobile Ads SDK in parallel
        // while checking for new consent information. Consent obtained in
        // the previous session can be used to request ads.
        if (googleMobileAdsConsentManager.canRequestAds) {
            initializeMobileAdsSdk()
        }
        val layoutCodeEditor = findViewById<LinearLayout>(R.id.layoutCodeEditor)
        val layoutPdfFiles = findViewById<LinearLayout>(R.id.layoutPdfFiles)
        val layoutEditedFiles = findViewById<LinearLayout>(R.id.layoutEditedFiles)
        val layoutSetting = findViewById<LinearLayout>(R.id.layoutSetting)
        layoutCodeEditor.setOnClickListener {
            showEditorLanguageDialog()
        }
        // On Q and above no storage permission is asked for. Below Q, navigation happens only in
        // onGranted, so a denial leaves the user on this screen.
        layoutPdfFiles.setOnClickListener {

            if (VersionChecker.isAndroidQOrAbove()) {
                showInterstitialAd {
                    pdfFileActivity()
                }
            }
            else {
                val permissions = arrayOf(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE
                )
                Permissions.check(this, permissions, null, null, object : PermissionHandler() {
                    override fun onGranted() {
                        showInterstitialAd {
                            pdfFileActivity()
                        }
                    }
                })
            }


        }
        layoutSetting.setOnClickListener {
            showInterstitialAd {
                goToSettingActivity()
            }

        }
        layoutEditedFiles.setOnClickListener {
            if (VersionChecker.isAndroidQOrAbove()) {
                showInterstitialAd {
                    goToEditedFileActivity()
                }
            }
            else {
                // The edited-files list only asks for read access, unlike the PDF tile, which also
                // asks for write.
                val permissions = arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)
                Permissions.check(this, permissions, null, null, object : PermissionHandler() {
                    override fun onGranted() {
                        showInterstitialAd {
                            goToEditedFileActivity()
                        }


                    }
                })
            }
        }

    }


    /**
     * Runs onAdDismissed either right away or after the interstitial closes or fails to show.
     * Trace with showAdAt 3 and an ad loaded: calls one to three see counts 0, 1 and 2 and
     * navigate directly. Call four sees 3, resets to 0, shows the ad and ends at 1. Two more
     * direct calls bring the count back to 3.
     */
    fun showInterstitialAd(onAdDismissed: () -> Unit) {
        // If no ad has loaded yet, the counter keeps growing, so the first call after a load shows
        // it.
        if (mInterstitialAd != null && adCounter >= showAdAt) {
            adCounter = 0
            mInterstitialAd?.show(this)
            mInterstitialAd?.fullScreenContentCallback = object : FullScreenContentCallback() {
                override fun onAdDismissedFullScreenContent() {
                    // Called when fullscreen content is dismissed.
                    onAdDismissed()
                    // The shown ad is dropped and a new one is requested, so the next qualifying
                    // call has a fresh ad.
                    destroyInterstitialAd()
                    loadInterstitialAd()
                }

                override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                    // Called when fullscreen content failed to show.
                    onAdDismissed()
                    destroyInterstitialAd()
                    loadInterstitialAd()
                }
            }
        }
        else {
            // No ad this time: navigate at once and request an ad for later calls.
            onAdDismissed()
            loadInterstitialAd()
        }
        // Incremented after both branches, so the count is 1, not 0, right after an ad is shown.
        adCounter++
    }
    /**
     * Asynchronous: the loaded ad arrives later through the callback, and until then
     * mInterstitialAd keeps its previous value.
     */
    fun loadInterstitialAd() {  // on below line we are loading our ad from ad request.

        val adRequest = AdRequest.Builder().build()
        InterstitialAd.load(this, getString(R.string.interstitial_ad), adRequest,
            object : InterstitialAdLoadCallback() {

                override fun onAdFailedToLoad(adError: LoadAdError) {
                    // On failure the field is null, so showInterstitialAd takes the direct branch.
                    mInterstitialAd = null
                }

                override fun onAdLoaded(interstitialAd: InterstitialAd) {
                    mInterstitialAd = interstitialAd

                }
            })


    }
    fun destroyInterstitialAd() {
        mInterstitialAd = null
    }

    /** Load a banner ad. */
    private fun loadBannerAd() {
        // Called only from the MobileAds.initialize completion callback, so the banner is
        // requested after the SDK is ready.
        val adContainerView = findViewById<FrameLayout>(R.id.layoutAdContainer)
        AdaptiveBanner.show(this, adContainerView)
    }



    /**
     * Choosing any radio option dismisses the dialog and opens the file picker straight away;
     * there is no confirm button.
     */
    private fun showEditorLanguageDialog() {


        val mDialogView = LayoutInflater.from(this).inflate(R.layout.layout_language_option_dialog, null)
        //AlertDialogBuilder
        val mBuilder = AlertDialog.Builder(this)
        val alertDialog: AlertDialog = mBuilder.create()
        // The transparent window background lets the inflated layout draw its own shape.
        alertDialog.window?.setBackgroundDrawable(
            ColorDrawable(
                Color.TRANSPARENT

            )
        )
        alertDialog.setView(mDialogView)
        val radioGroup = mDialogView.findViewById<RadioGroup>(R.id.radioGroup)
        // Each branch sets the MIME list, the main MIME type, the extension and
        // Constants.languageEnum together. An unknown id leaves the previous values in place.
        radioGroup.setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.radioJava -> {
                    mimeTypeArray = arrayOf(
                        "text/x-java-source",
                        "text/x-java"
                    )
                    mimeType = "text/x-java"
                    languageExtension = "java"
                    Constants.languageEnum = LanguageEnum.JAVA


                }

                R.id.radioKotlin -> {
                    // This list, like the PHP one, includes application/octet-stream, so files
                    // reported with that generic type can also be picked.
                    mimeTypeArray = arrayOf(
                        "application/octet-stream",
                        "text/x-kotlin"
                    )
                    mimeType = "text/x-kotlin"
                    languageExtension = "kt"
                    Constants.languageEnum = LanguageEnum.KOTLIN


                }

                R.id.radioPlainText -> {
                    // The empty list means the picker filters on text/plain alone.
                    mimeTypeArray = arrayOf()
                    mimeType = "text/plain"
                    languageExtension = "txt"
                    Constants.languageEnum = LanguageEnum.PLAINTEXT


                }

                R.id.radioXML -> {
                    mimeTypeArray = arrayOf()
                    mimeType = "text/xml"
                    languageExtension = "xml"
                    Constants.languageEnum = LanguageEnum.XML


                }

                R.id.radioJson -> {
                    mimeTypeArray = arrayOf()
                    mimeType = "application/json"
                    languageExtension = "json"
                    Constants.languageEnum = LanguageEnum.JSON


                }

                R.id.radioPhp -> {
                    mimeTypeArray = arrayOf(
                        "text/php",
                        "text/x-php",
                        "application/octet-stream",
                        "application/php",
                        "application/x-php",
                        "application/x-httpd-php",
                        "application/x-httpd-php-source"
                    )
                    mimeType = "text/php"
                    languageExtension = "php"
                    Constants.languageEnum = LanguageEnum.PHP


                }

                R.id.radioCPP -> {
                    mimeTypeArray = arrayOf(
                        "text/x-csrc",
                        "text/x-c++src"
                    )
                    mimeType = "text/x-c++src"
                    languageExtension = "cpp"
                    Constants.languageEnum = LanguageEnum.CPP


                }

                R.id.radioHtml -> {
                    mimeTypeArray = arrayOf()
                    mimeType = "text/html"
                    languageExtension = "html"
                    Constants.languageEnum = LanguageEnum.HTML


                }

                R.id.radioPython -> {
                    mimeTypeArray = arrayOf(
                        "text/x-python",
                        "application/x-python-code"
                    )
                    mimeType = "text/x-python"
                    languageExtension = "py"
                    Constants.languageEnum = LanguageEnum.PYTHON


                }
                R.id.radioJavascript -> {
                    mimeTypeArray = arrayOf(
                        "application/x-javascript",
                        "application/javascript",
                        "text/javascript"
                    )
                    mimeType = "text/javascript"
                    languageExtension = "js"
                    Constants.languageEnum = LanguageEnum.JAVASCRIPT


                }

                else -> {

                }
            }

            // Copied after the when, so an unmatched id still copies the earlier extension before
            // opening the picker.
            Constants.languageExtension = languageExtension
            alertDialog.dismiss()
            getFileFromDeviceStorage()


        }

        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, getString(R.string.str_cancel)) { dialogInterface, _ ->

            dialogInterface.dismiss()


        }
        alertDialog.show()
    }
    private fun goToSettingActivity() {
        val i = Intent(this, SettingActivity::class.java)
        // CLEAR_TOP with NEW_TASK reuses an existing SettingActivity instance and clears the
        // activities above it.
        i.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(i)

    }
    fun goToEditedFileActivity(){
        val i = Intent(this, EditedCodeFileActivity::class.java)
        i.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(i)

    }
    /**
     * Delegates to goToConvertedPdfFileActivity.
     */
    fun pdfFileActivity(){
        goToConvertedPdfFileActivity()

    }
    private fun goToConvertedPdfFileActivity() {
        val i = Intent(this, ConvertedPdfFileActivity::class.java)
        i.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(i)
    }
    private fun getFileFromDeviceStorage() {
        if (VersionChecker.isAndroidQOrAbove()) {

            // With EXTRA_MIME_TYPES present, the picker offers files matching any listed type.
            // Without it, only mimeType applies.
            @Suppress("DEPRECATION") val intent = Intent(Intent.ACTION_OPEN_DOCUMENT).apply {
                type = mimeType
                if (mimeTypeArray.isNotEmpty()) {
                    putExtra(Intent.EXTRA_MIME_TYPES, mimeTypeArray)
                }
                addCategory(Intent.CATEGORY_OPENABLE)
                // Asks for read access to the returned document URI.
                flags = flags or Intent.FLAG_GRANT_READ_URI_PERMISSION
            }
            launchActivityForResult.launch(intent)

        } else {
            // Below Q the chooser reads raw paths, so storage permissions must be granted first.
            val permissions = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
            Permissions.check(this, permissions, null, null, object : PermissionHandler() {
                override fun onGranted() {
                    showFilePicker()
                }
            })
        }
    }
    private fun showFilePicker() {

        // Starts at the external storage root and lists only files whose extension matches
        // languageExtension.
        ChooserDialog(this)
            .withStartFile(Environment.getExternalStorageDirectory().absolutePath)
            .withFilter(
                false,
                false,
                languageExtension
            )
            .titleFollowsDir(true)
            .displayPath(true)
            .customizePathView { pathTextView ->
                pathTextView.gravity = Gravity.END
            }
            .withChosenListener { path, _ ->
                var strFileName = path.substring(path.lastIndexOf("/") + 1)
                // Strips only the last extension, as the Q+ path does: "a.b.kt" gives "a.b".
                strFileName = strFileName.substringBeforeLast(".")
                Constants.strFileName = strFileName
                // Below Q this is a filesystem path, which getCodeFromPath turns into a file URI.
                Constants.codeFilePath = path
                getCodeFromPath(path)
            }
            .build()
            .show()

    }

    /**
     * Registered as a property initializer, so the launcher exists before the activity starts,
     * which registerForActivityResult requires.
     */
    private val launchActivityForResult =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                // A cancelled pick or a missing URI ends here and nothing is stored.
                result.data?.data?.also { uri ->
                    var strFileName: String = Constants.getFileNameFromUri(uri,this@MainActivity)!!
                    // Strips the last extension: "Main.kt" gives "Main", while "Makefile" is kept
                    // as it is.
                    if (strFileName.contains(".")) {

                        strFileName = strFileName.substring(0, strFileName.lastIndexOf("."))

                    }
                    Constants.strFileName = strFileName
                    // On Q and above the stored path is a content URI string, not a file path.
                    Constants.codeFilePath = uri.toString()
                    getCodeFromPath(uri.toString())
                }
            }
        }
    /**
     * Parses the path as a URI string on Q and above, or as a file path below Q. It then reads the
     * whole file into memory.
     */
    private fun getCodeFromPath(path: String) {

        val uri = if (VersionChecker.isAndroidQOrAbove()) {
            Uri.parse(path)
        } else {
            Uri.fromFile(File(path))
        }
        val inputStream: InputStream? = this.contentResolver.openInputStream(uri)
        // A null stream skips both the store and the navigation. use closes the reader once the
        // text is read.
        inputStream?.bufferedReader()?.use { reader ->

            val content = reader.readText()
            Constants.sourceCode = content

            // CodeViewerActivity is opened only after sourceCode holds the new text.
            goToCodeViewerActivity()
        }

    }
    private fun goToCodeViewerActivity() {
        val intent = Intent(this, CodeViewerActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(intent)
    }
    private fun initializeMobileAdsSdk() {
        // getAndSet returns the old value, so every call after the first returns here.
        if (isMobileAdsInitializeCalled.getAndSet(true)) {
            return
        }

        MobileAds.initialize(this) {
            loadBannerAd()
        }


    }
    override fun onDestroy() {
        super.onDestroy()
        // Drops the interstitial reference so it is not kept after the activity is destroyed.
        destroyInterstitialAd()
    }
}
