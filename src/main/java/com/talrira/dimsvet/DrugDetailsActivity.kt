/*
 * Shows the details of one drug brand, chosen by the "brand_id" extra, and logs how the user uses
 * the page. onCreate loads the brand rows through getData, binds the header views and an
 * expandable list of detail groups, and then may show a sponsored brand for the same generic, a
 * bottom banner and a delayed full-screen ad, each read through getData and logged with
 * SendFlurry. Expanding a detail group marks its slot in openTrack, and onStop turns those marks
 * into one report, sent only for three veterinary occupations. The "from" extra decides which
 * screen Up and Back reopen. Most exits start a new activity and finish this one, and getData is
 * opened before each query and closed after it, sometimes 500 ms later.
 */
package com.talrira.dimsvet

import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.util.Log
import android.view.KeyEvent
import android.view.MenuItem
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.ExpandableListView
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.talrira.dimsvet.DB.DbDelete
import com.talrira.dimsvet.DB.DbInsert
import com.talrira.dimsvet.DB.GetData
import com.talrira.dimsvet.DB.TaddvertisementCollection
import com.talrira.dimsvet.DB.TdrugBrandCollection
import com.talrira.dimsvet.DB.TsponsoredBrandCollection
import com.talrira.dimsvet.adapter.BrandExpandableListAdapter
import com.talrira.dimsvet.flurry.SendFlurry
import com.talrira.dimsvet.sharedprefrences.PrefManager

import java.io.InputStream

/**
 * Each instance shows a single brand. Showing another brand, as the sponsored tap does, starts a
 * new instance and finishes this one instead of reloading the views in place.
 */
class DrugDetailsActivity : AppCompatActivity() {

    lateinit var fullAddDialog: Dialog
    lateinit var title: TextView
    /**
     * Holds the value of getIntent() taken in onCreate, and every extra on this page is read
     * through it. Several listeners declare a local named intent, so inside them this field is
     * reached as this.intent.
     */
    internal var intent: Intent? = null

    /**
     * Database helpers created in initDb. Every use of them in this activity is bracketed by
     * open() and close().
     */
    lateinit var getData: GetData
    lateinit var dbDelete: DbDelete
    lateinit var dbInsert: DbInsert

    /**
     * Source of the user profile sent with each event, the Bangla switch for ad images, USER_KEY
     * for favorites and the counter that limits the full ad.
     */
    lateinit var prefManager: PrefManager
    /**
     * Rows for the "brand_id" extra, loaded in setValue. Index 0 supplies the header texts, the
     * generic_id for the sponsor and ad lookups, and the generic_name used in events and passed to
     * the other-brands screen.
     */
    lateinit var tdrugBrandCollections: ArrayList<TdrugBrandCollection>

    /**
     * Sponsor rows for the current generic. Only the brand_id of the first row is used.
     */
    lateinit var tSponsoredBrandCollection: ArrayList<TsponsoredBrandCollection>
    /**
     * Rows of the sponsored brand. Index 0 fills the sponsored card and the intent its tap opens.
     */
    lateinit var stDrugBrandcollection : ArrayList<TdrugBrandCollection>
    lateinit var brandExpandableListAdapter: BrandExpandableListAdapter
    lateinit var expandableListView: ExpandableListView
    /**
     * Read from the "value" extra in setValue and sent as root in onStop. It stays "" until
     * setValue runs and becomes null when the extra is absent, which the string template in onStop
     * writes as the text null.
     */
    var value: String? = ""
    // for detailed track
    val openTrack = ArrayList<Int>(10)
    /**
     * Labels from R.array.details_arr, one for each openTrack slot. onStop turns the first ten
     * into JSON keys, so the array needs at least ten entries.
     */
    var detailsArray: Array<String>? = null
    lateinit var brandName: TextView
    lateinit var companyName: TextView
    lateinit var strength: TextView
    lateinit var form: TextView
    lateinit var genericName: TextView
    lateinit var ivStar: ImageView
    lateinit var formImage: ImageView
    lateinit var otherBrands: TextView
    lateinit var details: View
    /**
     * Occupation label chosen in onCreate. onStop sends its report only when this equals one of
     * three exact labels.
     */
    var occupation: String? = ""

    /**
     * The toolbar hides its own title text, and the brand name goes into tv_title instead. It
     * shows an Up arrow, which onOptionsItemSelected routes using the "from" extra.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_details)
        setSupportActionBar(findViewById(R.id.toolbar))
        supportActionBar!!.setDisplayShowTitleEnabled(false)
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        prefManager = PrefManager(this)

        intent = getIntent()
        detailsArray = resources.getStringArray(R.array.details_arr)

        // ArrayList(10) only reserves capacity, so the list starts empty. These ten adds give it
        // size 10; without them the set call in the expand listener would throw
        // IndexOutOfBoundsException. Ten slots also match the 7 + 3 split in onStop.
        for (i in 0..9) {
            openTrack.add(i, 0)
        }

        // The stored occupation is an array index kept as a string: "2" picks the third label of
        // R.array.occ. A missing value, a value that is not a number or one outside the array
        // makes onCreate throw.
        val occup = resources.getStringArray(R.array.occ)
        val occId = prefManager.userOccupation
        occupation = occup[Integer.parseInt(occId!!)]

        // This order is required. initDb creates the helpers and lists, setProperty binds the
        // views that setValue fills, and setValue loads tdrugBrandCollections, which the sponsored
        // and ad steps below read at index 0.
        initDb()
        setProperty()
        setListener()
        setValue()

        //Sponsored details
        checkSponsoredDetails()

        // The bottom banner and the full ad are both looked up by the generic_id of the current
        // brand, and each shows at most the first ad returned.
        showBottomBanner()

        // This only schedules the full ad; fullAddView makes it visible 5 s later.
        showFullBanner()
    }

    /**
     * Looks up sponsor rows for the generic of this brand. The sponsored card is shown only when
     * at least one row exists; with none, sponsored_layout keeps the visibility set in the layout.
     */
    fun checkSponsoredDetails() {
        getData.open()
        // generic_id is asserted non-null, so a brand row without it throws here.
        val generic_id = tdrugBrandCollections[0].generic_id
        tSponsoredBrandCollection = getData.getSponsorDrugs(generic_id!!)
        getData.close()

        if(tSponsoredBrandCollection.size>0){
            showSponsoredView()
        }
    }

    /**
     * Loads the brand of the first sponsor row and fills the card from the first row of that
     * result. If that brand lookup returns nothing, the card stays hidden and no event is logged.
     */
    fun showSponsoredView() {
        getData.open()
        stDrugBrandcollection = getData.getDrugsByBrand(tSponsoredBrandCollection.get(0).brand_id)
        getData.close()

        if(stDrugBrandcollection.size>0) {
            getData.open()
            // Logs a "sponsored_shown" event. The arguments are JSON-shaped strings built by
            // concatenation, in this order: page header, sponsored generic name, sponsored brand
            // details, user profile, an empty action, the event name, the brand now on screen, an
            // empty field and 0.
            SendFlurry("{\"analytics_version\":\"" + resources.getString(R.string.analytic_version) + "\"" +
                            ","+"\"page_name\":\"Drug Details\"}",
                    stDrugBrandcollection.get(0).generic_name.toString(),
                    "{\"brand_name:\":\"" + stDrugBrandcollection.get(0).brand_name +
                            "\",\"company_name\":\"" + stDrugBrandcollection.get(0).company_name +
                            "\",\"form\":\"" + stDrugBrandcollection.get(0).form +
                            "\",\"strength\":\"" + stDrugBrandcollection.get(0).strength + "\"}",
                    "{\"name\":\"" + prefManager.userName +
                                    "\",\"occupation\":\"" + occupation +
                                    "\",\"email\":\"" + prefManager.userEmail +
                                    "\",\"phone\":\"" + prefManager.userPhone +
                                    "\",\"thana\":\"" + prefManager.thana +
                                    "\",\"district\":\"" + prefManager.district + "\"}",
                     "", "sponsored_shown", "{\"brand_name\":\"" + brandName.text.toString() +
                             "\",\"company_name\":\"" + companyName.text.toString() + "\"}", "", 0)

            // Handler() binds to the main looper here, so getData is closed on the main thread
            // half a second after the log call rather than at once.
            Handler().postDelayed({
                getData.close()
            }, 500)

        // The card is made visible only after a sponsored brand row has been loaded, so this path
        // never shows it with empty texts.
        findViewById<View>(R.id.sponsored_layout).visibility = View.VISIBLE

            findViewById<View>(R.id.sponsored_layout).findViewById<TextView>(R.id.tvSdrugName).text = stDrugBrandcollection.get(0).brand_name
            findViewById<View>(R.id.sponsored_layout).findViewById<TextView>(R.id.tvSStrength).text = stDrugBrandcollection.get(0).strength
            findViewById<View>(R.id.sponsored_layout).findViewById<TextView>(R.id.tvSForm).text = stDrugBrandcollection.get(0).form
            findViewById<View>(R.id.sponsored_layout).findViewById<TextView>(R.id.tvSgenericName).text = stDrugBrandcollection.get(0).generic_name
            findViewById<View>(R.id.sponsored_layout).findViewById<TextView>(R.id.tvScompanyName).text = stDrugBrandcollection.get(0).company_name

        // Tapping opens this activity for the sponsored brand. "from" is forced to "a2z", so
        // back leads to AtozDrugsActivity, and "value" is "r-brand", which onStop reports as root.
        findViewById<View>(R.id.sponsored_layout).setOnClickListener {
            // search_key and tab are carried over, so the A-to-Z list that back leads to can
            // restore its search and tab.
            val intent = Intent(this,DrugDetailsActivity::class.java)
                intent.putExtra("search_key",this.intent!!.getStringExtra("search_key"))
            intent.putExtra("brand_name",stDrugBrandcollection[0].brand_name)
            intent.putExtra("brand_id",stDrugBrandcollection[0].brand_id)
            intent.putExtra("tab",this.intent!!.getIntExtra("tab", 0))
                intent.putExtra("from", "a2z")
                //from sponsord section of details
                intent.putExtra("value", "r-brand")

            // One tap sends two events: "sponsored_clicked", with the same arguments as the shown
            // event plus "clicked", and an "SV" event with the sponsored brand and the user
            // profile.
            getData.open()
            SendFlurry("{\"analytics_version\":\"" +
                    resources.getString(R.string.analytic_version) + "\"" +
                    ","+"\"page_name\":\"Drug Details\"}",
                    stDrugBrandcollection.get(0).generic_name.toString(),
                    "{\"brand_name:\":\"" + stDrugBrandcollection.get(0).brand_name +
                            "\",\"company_name\":\"" + stDrugBrandcollection.get(0).company_name +
                            "\",\"form\":\"" + stDrugBrandcollection.get(0).form +
                            "\",\"strength\":\"" + stDrugBrandcollection.get(0).strength + "\"}",
                    "{\"name\":\"" + prefManager.userName +
                            "\",\"occupation\":\"" + occupation +
                            "\",\"email\":\"" + prefManager.userEmail +
                            "\",\"phone\":\"" + prefManager.userPhone +
                            "\",\"thana\":\"" + prefManager.thana +
                            "\",\"district\":\"" + prefManager.district + "\"}",
                    "clicked", "sponsored_clicked", "{\"brand_name\":\"" + brandName.text.toString() +
                    "\",\"company_name\":\"" + companyName.text.toString() + "\"}", "", 0)

            SendFlurry("{\"analytics_version\":\"" +
                    resources.getString(R.string.analytic_version) + "\"" +
                    ","+"\"page_name\":\"Drug Details\"}",
                    stDrugBrandcollection.get(0).generic_name!!,
                    "{\"brand_name\":\"" + stDrugBrandcollection.get(0).brand_name +
                            "\",\"company_name\":\"" + stDrugBrandcollection.get(0).company_name +
                            "\",\"form\":\"" + stDrugBrandcollection.get(0).form +
                            "\",\"strength\":\"" + stDrugBrandcollection.get(0).strength + "\"}",
                    "{\"name\":\"" + prefManager.userName +
                            "\",\"occupation\":\"" + occupation +
                            "\",\"email\":\"" + prefManager.userEmail +
                            "\",\"phone\":\"" + prefManager.userPhone +
                            "\",\"thana\":\"" + prefManager.thana +
                            "\",\"district\":\"" + prefManager.district + "\"}",
                    "", "", "SV")

            Handler().postDelayed({
                getData.close()
            }, 500)

            // finish() removes this page, so back from the sponsored brand never returns to the
            // brand shown here.
            startActivity(intent)
            overridePendingTransition(R.anim.right_in, R.anim.right_out)
            finish()

        }
    }
    }

    /**
     * Shows the first ad returned for this generic with the type argument "2" in bottom_banner,
     * logs a "banner_shown" event, and wires taps to log and open the url of the ad. With no ad,
     * the view keeps its layout visibility and nothing is logged.
     */
    fun showBottomBanner() {
        val ads = ArrayList<Any>()
        getData.open()
        ads.addAll(
                getData.getAdvertisements(
                        tdrugBrandCollections[0].generic_id.toString(),
                        "2"
                )
        )
        getData.close()
        if (ads.size > 0) {
            val item = ads[0] as TaddvertisementCollection
            val banglaName = item.bangla_image
            val englishName = item.english_image
            val file_id = item.ads_id
            val url = item.url
            val fileName = item.name

            // Both image names must be at least 6 characters long or substring throws. When both
            // start with "banner", for example "banner_en.png" and "banner_bn.png", the image
            // comes from the bundled assets; otherwise it is read from a folder on external
            // storage.
            val f = englishName.substring(0, 6)
            val f2 = banglaName.subSequence(0, 6)
            val res: InputStream
            val bitmap: Bitmap

            if (f == "banner" && f2 == "banner") {
                // When IS_BANGLA_ON is set, the Bangla image is used, otherwise the English one.
                if (!prefManager.IS_BANGLA_ON) {
                    res = assets.open(englishName)
                } else {
                    res = assets.open(banglaName)
                }
                // The stream is closed once the bitmap is decoded. DENSITY_NONE keeps Android from
                // scaling the bitmap for screen density, so it is drawn at its pixel size.
                bitmap = BitmapFactory.decodeStream(res)
                res.close()
                bitmap.density = Bitmap.DENSITY_NONE
                findViewById<ImageView>(R.id.bottom_banner).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.bottom_banner).setImageBitmap(bitmap)
            } else {
                // The external path is built from the ad's name field, not from the image fields,
                // with ".jpg" added. A name "promo1" in Bangla mode resolves to the external
                // storage directory + "/.dimsvet/addvertisement/bangla_image/promo1.jpg".
                val root = if (prefManager.IS_BANGLA_ON) {
                    "${Environment.getExternalStorageDirectory()}/.dimsvet/addvertisement/bangla_image/"
                } else {
                    "${Environment.getExternalStorageDirectory()}/.dimsvet/addvertisement/english_image/"
                }

                // decodeFile returns null for a file that is missing or cannot be read. The banner
                // is then made visible with no image.
                val bi = BitmapFactory.decodeFile(root + fileName + ".jpg")
                findViewById<ImageView>(R.id.bottom_banner).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.bottom_banner).setImageBitmap(bi)
            }

            // getData is opened first because getCompanyNameById is evaluated as an argument. The
            // argument order differs from the sponsored events: page header, banner name and
            // company, "not clicked", "banner", user profile, "banner_shown", generic name and the
            // brand on screen.
            getData.open()
            SendFlurry("{\"analytics_version\":\"" +
                    resources.getString(R.string.analytic_version) + "\"" +
                    ","+"\"page_name\":\"Drug Details\"}",
                    "{\"banner_name:\":\"" + fileName.toString() +
                            "\",\"company_name\":\"" + getData.getCompanyNameById(item.company_id) + "\"}",
                    "not clicked", "banner",
                    "{\"name\":\"" + prefManager.userName +
                            "\",\"occupation\":\"" + occupation +
                            "\",\"email\":\"" + prefManager.userEmail +
                            "\",\"phone\":\"" + prefManager.userPhone +
                            "\",\"thana\":\"" + prefManager.thana +
                            "\",\"district\":\"" + prefManager.district + "\"}",
                    "banner_shown", tdrugBrandCollections[0].generic_name.toString(),
                    "{\"brand_name\":\"" + brandName.text.toString() +
                            "\",\"company_name\":\"" + companyName.text.toString() + "\"}", "")

            Handler().postDelayed({
                getData.close()
            }, 500)

            // Each tap logs a click and then, when the ad has a url, opens it with ACTION_VIEW in
            // whatever app handles it.
            findViewById<ImageView>(R.id.bottom_banner).setOnClickListener {
                getData.open()
                SendFlurry("{\"analytics_version\":\"" +
                        resources.getString(R.string.analytic_version) + "\"" +
                        ","+"\"page_name\":\"Drug Details\"}",
                        "{\"banner_name:\":\"" + fileName.toString() +
                                "\",\"company_name\":\"" + getData.getCompanyNameById(item.company_id) + "\"}",
                        "clicked", "banner",
                        "{\"name\":\"" + prefManager.userName +
                                "\",\"occupation\":\"" + occupation +
                                "\",\"email\":\"" + prefManager.userEmail +
                                "\",\"phone\":\"" + prefManager.userPhone +
                                "\",\"thana\":\"" + prefManager.thana +
                                "\",\"district\":\"" + prefManager.district + "\"}",
                        "banner_clicked", tdrugBrandCollections[0].generic_name.toString(),
                        "{\"brand_name\":\"" + brandName.text.toString() +
                                "\",\"company_name\":\"" + companyName.text.toString() + "\"}", "")

                Handler().postDelayed({
                    getData.close()
                }, 500)

                // When the url is null or empty, a tap only logs the click.
                if (url != null && url.isNotEmpty()) {
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                }
            }

        }

    }

    /**
     * Uses the same lookup as the bottom banner with the type argument "1", but runs only while
     * FULL_ADD_SHOW_COUNT is below 3. Each tap on a close button adds 1, so after three dismissals
     * (counts 0, 1 and 2) the check fails and the full ad no longer appears. A tap on the ad
     * itself does not count. The impression is logged when the ad is scheduled, before it becomes
     * visible.
     */
    fun showFullBanner() {
        val ads = ArrayList<Any>()
        getData.open()
        ads.addAll(
            getData.getAdvertisements(
                tdrugBrandCollections[0].generic_id.toString(),
                "1"
            )
        )
        getData.close()

        if (ads.size > 0 && prefManager.FULL_ADD_SHOW_COUNT < 3) {
            val item = ads[0] as TaddvertisementCollection
            val fileName = item.name
            val banglaName = item.bangla_image
            val englishName = item.english_image
            val url = item.url
            val fileId = item.ads_id

            getData.open()
            SendFlurry("{\"analytics_version\":\"" +
                    resources.getString(R.string.analytic_version) + "\"" +
                    ","+"\"page_name\":\"Drug Details\"}",
                    "{\"banner_name:\":\"" + fileName.toString() +
                            "\",\"company_name\":\"" + getData.getCompanyNameById(item.company_id) + "\"}",
                    "not clicked", "full_add",
                    "{\"name\":\"" + prefManager.userName +
                            "\",\"occupation\":\"" + occupation +
                            "\",\"email\":\"" + prefManager.userEmail +
                            "\",\"phone\":\"" + prefManager.userPhone +
                            "\",\"thana\":\"" + prefManager.thana +
                            "\",\"district\":\"" + prefManager.district + "\"}",
                    "banner_shown", tdrugBrandCollections[0].generic_name.toString(),
                    "{\"brand_name\":\"" + brandName.text.toString() +
                            "\",\"company_name\":\"" + companyName.text.toString() + "\"}", "")

            Handler().postDelayed({
                getData.close()
            }, 500)

            // Uses the same "banner" prefix rule as the bottom banner. Here use{} closes the asset
            // stream even if decoding throws.
            val f = englishName.substring(0, 6)
            if (f == "banner" && banglaName.substring(0, 6) == "banner") {
                if (!prefManager.IS_BANGLA_ON) {
                    fullAddView(assets.open(englishName).use { BitmapFactory.decodeStream(it) })
                } else {
                    fullAddView(assets.open(banglaName).use { BitmapFactory.decodeStream(it) })
                }
            } else {
                // The external image is decoded now, and fullAddView holds the bitmap until its
                // delay ends.
                val root = if (prefManager.IS_BANGLA_ON) {
                    "${Environment.getExternalStorageDirectory()}/.dimsvet/addvertisement/bangla_image/"
                } else {
                    "${Environment.getExternalStorageDirectory()}/.dimsvet/addvertisement/english_image/"
                }

                val bi = BitmapFactory.decodeFile(root + fileName + ".jpg")
                Log.e("file_p", "I am showing add")
                fullAddView(bi)
            }

            // Both close buttons hide the ad and add 1 to the counter kept in prefManager, not in
            // a field. They can only be tapped once fullAddView has made them visible.
            findViewById<ImageView>(R.id.close_top).setOnClickListener {
                findViewById<RelativeLayout>(R.id.full_add_view).visibility = View.GONE
                prefManager.FULL_ADD_SHOW_COUNT = prefManager.FULL_ADD_SHOW_COUNT + 1
            }

            findViewById<ImageView>(R.id.close_bot).setOnClickListener {
                findViewById<RelativeLayout>(R.id.full_add_view).visibility = View.GONE
                prefManager.FULL_ADD_SHOW_COUNT = prefManager.FULL_ADD_SHOW_COUNT + 1
            }

            // A tap on the ad logs a "banner_clicked" event under "full_add" and opens the url if
            // there is one. The ad stays on screen and the counter does not change.
            findViewById<ImageView>(R.id.full_add).setOnClickListener {
                getData.open()
                SendFlurry("{\"analytics_version\":\"" +
                    resources.getString(R.string.analytic_version) + "\"" +
                        ","+"\"page_name\":\"Drug Details\"}",
                        "{\"banner_name:\":\"" + fileName.toString() +
                                "\",\"company_name\":\"" + getData.getCompanyNameById(item.company_id) + "\"}",
                        "clicked", "full_add",
                        "{\"name\":\"" + prefManager.userName +
                                "\",\"occupation\":\"" + occupation +
                                "\",\"email\":\"" + prefManager.userEmail +
                                "\",\"phone\":\"" + prefManager.userPhone +
                                "\",\"thana\":\"" + prefManager.thana +
                                "\",\"district\":\"" + prefManager.district + "\"}",
                        "banner_clicked", tdrugBrandCollections[0].generic_name.toString(),
                        "{\"brand_name\":\"" + brandName.text.toString() +
                                "\",\"company_name\":\"" + companyName.text.toString() + "\"}", "")

                Handler().postDelayed({
                    getData.close()
                }, 500)
                Log.e("url", "$url value")

                if (url != null && url.isNotEmpty()) {
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                }
            }

        }
    }

    /**
     * The ad appears 5000 ms after this call, and the close buttons appear 2000 ms after that. The
     * ad therefore cannot be dismissed until about 7 s after showFullBanner ran. Exceptions are
     * printed, not rethrown. A null bitmap (an image that could not be read) shows the ad with no
     * image, as the bottom banner does.
     */
    fun fullAddView(bitmap: Bitmap?) {
        // This Handler is created on the main thread, so both delayed steps run there and may
        // touch views.
        val handler = Handler()
        handler.postDelayed({
            try {
                var animation = AnimationUtils.loadAnimation(this, R.anim.bounce_fast)
                findViewById<RelativeLayout>(R.id.full_add_view).startAnimation(animation)
                findViewById<RelativeLayout>(R.id.full_add_view).visibility = View.VISIBLE

                findViewById<ImageView>(R.id.full_add).setImageBitmap(bitmap)
                Handler().postDelayed({
                    findViewById<ImageView>(R.id.close_top).visibility = View.VISIBLE
                    findViewById<ImageView>(R.id.close_bot).visibility = View.VISIBLE
                }, 2000)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }, 5000)
    }

    /**
     * Creates the helpers and empty lists so that the lateinit fields exist before setValue and
     * the ad methods use them. setValue then replaces tdrugBrandCollections with the result of its
     * query.
     */
    private fun initDb() {
        getData = GetData(this)
        dbDelete = DbDelete(this)
        dbInsert = DbInsert(this)
        tdrugBrandCollections = ArrayList()
        tSponsoredBrandCollection = ArrayList()
        stDrugBrandcollection = ArrayList()
    }

    /**
     * The brand, strength, form, generic, company, form image and other_brand views are looked up
     * inside the details block. The title, the list and the star are looked up in the whole
     * layout.
     */
    private fun setProperty() {
        title = findViewById(R.id.tv_title)
        details = findViewById(R.id.details)
        brandName = details.findViewById(R.id.brand_name)
        strength = details.findViewById(R.id.strength)
        form = details.findViewById(R.id.form)
        genericName = details.findViewById(R.id.generic)
        companyName = details.findViewById(R.id.company_name)
        formImage = details.findViewById(R.id.form_image)
        expandableListView = findViewById(R.id.expandableListView)
        ivStar = findViewById(R.id.ivStar)
        otherBrands = details.findViewById(R.id.other_brand)
    }

    /**
     * Only wires listeners. They read tdrugBrandCollections when tapped, and setValue fills it in
     * onCreate before any tap can happen.
     */
    private fun setListener() {

        ivStar.setOnClickListener {
            getData.open()
            dbInsert.open()
            dbDelete.open()
            // The favorite state is read again from the database on each tap, so the star follows
            // the stored state rather than the icon shown. Here a missing brand_id throws because
            // of !!.
            val isFavo = getData.checkFavoriteData(
                    intent!!.getStringExtra("brand_id")!!,
                    prefManager.USER_KEY
            )

            if (isFavo) {
                // Delete is called with brand_id alone, while insert below stores brand_id
                // together with USER_KEY.
                dbDelete.DELETE_FAVORITE(intent!!.getStringExtra("brand_id")!!)
                ivStar.setImageResource(R.drawable.star_off)
            } else {
                dbInsert.INSERT_FAVORITE(
                        intent!!.getStringExtra("brand_id")!!,
                        prefManager.USER_KEY
                )
                ivStar.setImageResource(R.drawable.star_on)
            }
            // All three helpers are closed right away, with no delay.
            getData.close()
            dbInsert.close()
            dbDelete.close()
        }

        // Opens the list of brands that share this generic. Every navigation extra this page
        // received is passed on, together with the generic name and id of the loaded brand, so
        // that screen gets the same routing data.
        otherBrands.setOnClickListener {

            val intent = Intent(this, DrugListByGeneric::class.java)
            intent.putExtra("tab", this.intent!!.getIntExtra("tab", 0))
            intent.putExtra(
                    "search_key",
                    this.intent!!.getStringExtra("search_key")
            )
            intent.putExtra(
                    "generic_name",
                    tdrugBrandCollections[0].generic_name
            )
            intent.putExtra(
                    "generic_id",
                    tdrugBrandCollections[0].generic_id
            )
            intent.putExtra(
                    "indication_id",
                    this.intent!!.getStringExtra("indication_id")
            )
            intent.putExtra(
                    "indication_name",
                    this.intent!!.getStringExtra("indication_name")
            )
            intent.putExtra(
                    "brand_id",
                    this.intent!!.getStringExtra("brand_id")
            )

            intent.putExtra(
                    "from",
                    this.intent!!.getStringExtra("from")
            )
            intent.putExtra(
                    "therapitic_id",
                    this.intent!!.getStringExtra("therapitic_id")
            )
            intent.putExtra(
                    "systemic_id",
                    this.intent!!.getStringExtra("systemic_id")
            )
            intent.putExtra(
                    "systemic_name",
                    this.intent!!.getStringExtra("systemic_name")
            )
            intent.putExtra(
                    "first_systemic_id",
                    this.intent!!.getStringExtra("first_systemic_id")
            )
            intent.putExtra(
                    "first_systemic_name",
                    this.intent!!.getStringExtra("first_systemic_name")
            )
            startActivity(intent)
            overridePendingTransition(R.anim.right_in, R.anim.right_out)
            finish()
        }
    }

    /**
     * Reads the "value" extra, sets the star from the favorite table, loads the rows for brand_id,
     * fills the header and form icon, and attaches the list adapter with the expand tracker.
     */
    private fun setValue() {

        getData.open()

        value = this.intent!!.getStringExtra("value")

        // Calling toString() on a missing brand_id gives the text "null", so these lookups search
        // for that text instead of throwing.
        val isFavo = getData.checkFavoriteData(
                intent!!.getStringExtra("brand_id").toString(),
                prefManager.USER_KEY
        )

        if (isFavo) {
            ivStar.setImageResource(R.drawable.star_on)
        } else {
            ivStar.setImageResource(R.drawable.star_off)
        }

        // At least one row must come back, since index 0 is read next and by every later step of
        // onCreate.
        tdrugBrandCollections =
                getData.getDrugsByBrand(intent!!.getStringExtra("brand_id").toString())
        getData.close()

        title.text = tdrugBrandCollections[0].brand_name
        brandName.text = tdrugBrandCollections[0].brand_name
        strength.text = tdrugBrandCollections[0].strength
        form.text = tdrugBrandCollections[0].form
        // A space is added after the generic name, and onStop sends the view's text with that
        // space included.
        genericName.text = tdrugBrandCollections[0].generic_name!! + " "
        companyName.text = tdrugBrandCollections[0].company_name

        // Picks the icon by exact, case-sensitive match on the form text, which is why "Syrup" and
        // "syrup" are separate cases. Many forms share ic_generic_white. A form that matches no
        // case leaves formImage as the layout sets it.
        when (tdrugBrandCollections[0].form) {

            "IV/IM Injection", "Injection" -> {
                formImage.setImageResource(R.drawable.ic_injection)
            }

            "Oral Suspension", "Suspension", "Powder For Suspension", "Oral Powder for Suspension" -> {
                formImage.setImageResource(R.drawable.ic_suspension)
            }

            "Oral Emulsion", "Emulsion", "Water in oil Emulsion", "Water in oil emulsion" -> {
                formImage.setImageResource(R.drawable.ic_emulsion)
            }

            "Oral Solution", "Topical Solution", "Solution" -> {
                formImage.setImageResource(R.drawable.ic_generic_white)
            }

            "Premix", "IV Infusion", "Infusion" -> {
                formImage.setImageResource(R.drawable.ic_generic_white)
            }

            "Lotion" -> {
                formImage.setImageResource(R.drawable.ic_generic_white)
            }
            "Minarel Mixer" -> {
                formImage.setImageResource(R.drawable.ic_mixture)
            }

            "Oral Powder" -> {
                formImage.setImageResource(R.drawable.ic_powder)
            }

            "Sr Tablet" -> {
                formImage.setImageResource(R.drawable.ic_generic_white)
            }

            "Feed", "Feed Supplement", "Feed Premix" -> {
                formImage.setImageResource(R.drawable.ic_generic_white)
            }

            "Granular" -> {
                formImage.setImageResource(R.drawable.ic_granules)
            }

            "Powder" -> {
                formImage.setImageResource(R.drawable.ic_powder)
            }

            "Ointment" -> {
                formImage.setImageResource(R.drawable.ic_ointment)
            }

            "Gel" -> {
                formImage.setImageResource(R.drawable.ic_gel)
            }

            "Cream" -> {
                formImage.setImageResource(R.drawable.ic_cream)
            }

            "Tablet" -> {
                formImage.setImageResource(R.drawable.ic_generic_white)
            }

            "Sachet" -> {
                formImage.setImageResource(R.drawable.ic_generic_white)
            }

            "Vaccine" -> {
                formImage.setImageResource(R.drawable.ic_generic_white)
            }

            "Freeze – dried/Lyophilized" -> {
                formImage.setImageResource(R.drawable.ic_generic_white)
            }
            "Eye Drop" -> {
                formImage.setImageResource(R.drawable.ic_drops)
            }

            "Oral Liquid" -> {
                formImage.setImageResource(R.drawable.ic_generic_white)
            }

            "Black syrup (molasses)" -> {
                formImage.setImageResource(R.drawable.ic_syrup)
            }

            "Dry Powder" -> {
                formImage.setImageResource(R.drawable.ic_powder)
            }

            "Sached Powder" -> {
                formImage.setImageResource(R.drawable.ic_powder)
            }

            "Water Soluble Powder" -> {
                formImage.setImageResource(R.drawable.ic_powder)
            }

            "liquid" -> {
                formImage.setImageResource(R.drawable.ic_generic_white)
            }

            "syrup" -> {
                formImage.setImageResource(R.drawable.ic_syrup)
            }

            "feed" -> {
                formImage.setImageResource(R.drawable.ic_generic_white)
            }

            "Syrup" -> {
                formImage.setImageResource(R.drawable.ic_syrup)
            }

            "WSP" -> {
                formImage.setImageResource(R.drawable.ic_powder)
            }

            "Cal" -> {
                formImage.setImageResource(R.drawable.ic_cream)
            }

            "cal" -> {
                formImage.setImageResource(R.drawable.ic_cream)
            }

            "Liquid" -> {
                formImage.setImageResource(R.drawable.ic_generic_white)
            }

            "drop" -> {
                formImage.setImageResource(R.drawable.ic_drops)
            }

            "drops" -> {
                formImage.setImageResource(R.drawable.ic_drops)
            }

            "Water in oil", "Water Soluble" -> {
                formImage.setImageResource(R.drawable.ic_generic_white)
            }

            "Dry" -> {
                formImage.setImageResource(R.drawable.ic_powder)
            }

            "Vacine" -> {
                formImage.setImageResource(R.drawable.ic_generic_white)
            }

            "WS" -> {
                formImage.setImageResource(R.drawable.ic_generic_white)
            }
        }

        // The adapter gets every row of the brand, not only the row at index 0.
        brandExpandableListAdapter =
                BrandExpandableListAdapter(this, tdrugBrandCollections)
        expandableListView.setAdapter(brandExpandableListAdapter)

        // Keeps at most one group open: expanding a group collapses the one expanded before it.
        // openTrack[groupPosition] is set to 1 and never reset, so it records groups that were
        // ever opened, not those open now. groupPosition must be below 10, the size of openTrack.
        expandableListView.setOnGroupExpandListener(
                object : ExpandableListView.OnGroupExpandListener {
                    // Starts at -1, before any group has been expanded.
                    internal var previousGroup = -1

                    override fun onGroupExpand(groupPosition: Int) {
                        openTrack.set(groupPosition, 1)
                        if (groupPosition != previousGroup) {
                            expandableListView.collapseGroup(previousGroup)
                        }
                        previousGroup = groupPosition
                    }
                })

    }

    /**
     * Runs on every stop, not only when the page is left. A trip to the background and back sends
     * the report again, with the same marks, because openTrack is not cleared.
     */
    override fun onStop() {
        super.onStop()
        var otherEntries = ""
        var firstEntries = ""
        var i = 1
        var j = 0
        // The first 7 slots go to firstEntries and the rest to otherEntries. i starts at 1 and
        // adds each 0/1 slot. For example, slots 1 and 9 opened give i = 3, which is "Detailed";
        // no slots opened give i = 1, which is "Picked".
        for (item in openTrack) {
            Log.e("item", item.toString())
            if (j < 7) {
                // The key is the label with spaces turned into underscores and lowercased, e.g.
                // "Side Effects" becomes "side_effects".
                val key = detailsArray!![j].replace(" ", "_").lowercase()
                // Each slot becomes a "key":"0" or "key":"1" pair followed by a comma. The
                // trailing comma is removed below.
                firstEntries += "\"${key}\":\"${item}\","
            } else {
                val key = detailsArray!![j].replace(" ", "_").lowercase()
                otherEntries += "\"${key}\":\"${item}\","

            }
            i += item
            j++
        }

        val picked: String = if (i > 1) {
            "Detailed"
        } else {
            "Picked"
        }

        // Only these three exact occupation labels from R.array.occ send the report. Any other
        // occupation sends nothing.
        if(occupation=="Veterinary Physician" || occupation=="Veterinary Surgeon" || occupation=="Veterinary Pharmacist") {
            val page_n = "{\"analytics_version\":\"" +
                    resources.getString(R.string.analytic_version) + "\","+" \"page_name\":\"Drug Details\"}"

            val ge_n = genericName.text.toString()

            val brand_com_for_str = "{\"brand_name\":\"" + brandName.text.toString() +
                    "\",\"company_name\":\"" + companyName.text.toString() +
                    "\",\"form\":\"" + form.text.toString() +
                    "\",\"strength\":\"" + strength.text.toString() + "\"}"

            val user_d = "{\"name\":\"" + prefManager.userName +
                    "\",\"occupation\":\"" + occupation +
                    "\",\"email\":\"" + prefManager.userEmail +
                    "\",\"phone\":\"" + prefManager.userPhone +
                    "\",\"thana\":\"" + prefManager.thana +
                    "\",\"district\":\"" + prefManager.district + "\"}"


            // Removes the last comma before the braces are added. This needs at least one pair in
            // each part, which the ten slots give: 7 pairs in the first part and 3 in the second.
            val picked_1 = firstEntries.substring(0, firstEntries.length - 1)
            val firstGroups = "{$picked_1}"
            val picked_2 = otherEntries.substring(0, otherEntries.length - 1)
            // Adds the "value" extra and the picked label after the last three pairs, for example
            // {"a":"0","b":"1","c":"0","root":"r-brand","picked":"Detailed"}.
            val root = "{${picked_2},\"root\":\"${value}\",\"picked\":\"${picked}\"}"

            // Seven arguments ending with "DD": page header, generic text, brand details read back
            // from the views, user profile, the first seven slots, and the remaining slots with
            // root and picked.
            SendFlurry(page_n, ge_n, brand_com_for_str, user_d, firstGroups, root, "DD")
        }
    }

    /**
     * Every menu item, the Up arrow included, goes through this routing, which compares the "from"
     * extra ignoring case. "a2z" reopens the A-to-Z list with search_key and tab. "gn_list",
     * "drug_bga" and "ind" reopen the generic list with all navigation extras. "fav" and "history"
     * reopen those screens. Any other value, or no "from" at all, starts nothing, because equals
     * on a null String? returns false here. super is called in every case.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        Log.e("from",this.intent!!.getStringExtra("from")+"<- "+"value")
        if (intent!!.getStringExtra("from").equals("a2z", true)) {
            val intent = Intent(this, AtozDrugsActivity::class.java)
            intent.putExtra(
                "search_key",
                this.intent!!.getStringExtra("search_key")
            )
            intent.putExtra("tab", this.intent!!.getIntExtra("tab", 0))
            startActivity(intent)
            overridePendingTransition(R.anim.left_in, R.anim.left_out)
            finish()
        } else if (intent!!.getStringExtra("from").equals("gn_list", true)
            || intent!!.getStringExtra("from").equals("drug_bga", true)
            || intent!!.getStringExtra("from").equals("ind",true) ) {
            val intent2 = Intent(this, DrugListByGeneric::class.java)
            intent2.putExtra("generic_id", this.intent!!.getStringExtra("generic_id"))
            intent2.putExtra(
                "generic_name",
                this.intent!!.getStringExtra("generic_name")
            )
            intent2.putExtra("tab", this.intent!!.getIntExtra("tab", 0))
            intent2.putExtra(
                "search_key",
                this.intent!!.getStringExtra("search_key")
            )
            intent2.putExtra("from", this.intent!!.getStringExtra("from"))
            intent2.putExtra("therapitic_id", this.intent!!.getStringExtra("therapitic_id"))
            intent2.putExtra(
                "systemic_id",
                this.intent!!.getStringExtra("systemic_id")
            )
            intent2.putExtra(
                "systemic_name",
                this.intent!!.getStringExtra("systemic_name")
            )
            intent2.putExtra(
                "first_systemic_id",
                this.intent!!.getStringExtra("first_systemic_id")
            )
            intent2.putExtra(
                "first_systemic_name",
                this.intent!!.getStringExtra("first_systemic_name")
            )
            intent2.putExtra(
                "indication_id",
                this.intent!!.getStringExtra("indication_id")
            )
            intent2.putExtra(
                "indication_name",
                this.intent!!.getStringExtra("indication_name")
            )
            startActivity(intent2)
            overridePendingTransition(R.anim.left_in, R.anim.left_out)
            finish()
        } else if (intent!!.getStringExtra("from").equals("fav", true)) {
            startActivity(Intent(this, FavoriteDrugsActivity::class.java))
            overridePendingTransition(R.anim.left_in, R.anim.left_out)
            finish()
        } else if (intent!!.getStringExtra("from").equals("history", true)) {
            val intent = Intent(this, HistoryActivity::class.java)
            intent.putExtra("tab", this.intent!!.getIntExtra("tab", 0))
            startActivity(intent)
            overridePendingTransition(R.anim.left_in, R.anim.left_out)
            finish()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Back routes as onOptionsItemSelected does; other keys get the default handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode != KeyEvent.KEYCODE_BACK) return super.onKeyDown(keyCode, event)
        // Uses the same four branches as onOptionsItemSelected, so a change to one needs the same
        // change in the other.
        if (intent!!.getStringExtra("from").equals("a2z", true)) {
            val intent = Intent(this, AtozDrugsActivity::class.java)
            intent.putExtra(
                "search_key",
                this.intent!!.getStringExtra("search_key")
            )
            intent.putExtra("tab", this.intent!!.getIntExtra("tab", 0))
            startActivity(intent)
            overridePendingTransition(R.anim.left_in, R.anim.left_out)
            finish()
        } else if (intent!!.getStringExtra("from").equals("gn_list", true)
            || intent!!.getStringExtra("from").equals("drug_bga", true)
            || intent!!.getStringExtra("from").equals("ind",true) ) {
            val intent2 = Intent(this, DrugListByGeneric::class.java)
            intent2.putExtra("generic_id", this.intent!!.getStringExtra("generic_id"))
            intent2.putExtra(
                "generic_name",
                this.intent!!.getStringExtra("generic_name")
            )
            intent2.putExtra("tab", this.intent!!.getIntExtra("tab", 0))
            intent2.putExtra(
                "search_key",
                this.intent!!.getStringExtra("search_key")
            )
            intent2.putExtra("from", this.intent!!.getStringExtra("from"))
            intent2.putExtra("therapitic_id", this.intent!!.getStringExtra("therapitic_id"))
            intent2.putExtra(
                "systemic_id",
                this.intent!!.getStringExtra("systemic_id")
            )
            intent2.putExtra(
                "systemic_name",
                this.intent!!.getStringExtra("systemic_name")
            )
            intent2.putExtra(
                "first_systemic_id",
                this.intent!!.getStringExtra("first_systemic_id")
            )
            intent2.putExtra(
                "first_systemic_name",
                this.intent!!.getStringExtra("first_systemic_name")
            )
            intent2.putExtra(
                "indication_id",
                this.intent!!.getStringExtra("indication_id")
            )
            intent2.putExtra(
                "indication_name",
                this.intent!!.getStringExtra("indication_name")
            )
            startActivity(intent2)
            overridePendingTransition(R.anim.left_in, R.anim.left_out)
            finish()
        } else if (intent!!.getStringExtra("from").equals("fav", true)) {
            startActivity(Intent(this, FavoriteDrugsActivity::class.java))
            overridePendingTransition(R.anim.left_in, R.anim.left_out)
            finish()
        } else if (intent!!.getStringExtra("from").equals("history", true)) {
            val intent = Intent(this, HistoryActivity::class.java)
            intent.putExtra("tab", this.intent!!.getIntExtra("tab", 0))
            startActivity(intent)
            overridePendingTransition(R.anim.left_in, R.anim.left_out)
            finish()
        }
        // After the routing above, Back still goes on to the default handling.
        return super.onKeyDown(keyCode, event)
    }
}
