/*
 * Runs the app's home screen: toolbar, navigation drawer, an advertisement pager and shortcuts
 * that open the drug-browsing screens with shared-element transitions. On first launch, while
 * PrefManager.isDbCopied is false, a non-cancelable dialog shows copy progress that a background
 * thread reads from prefManager.copyStatus every 100 ms. The dialog's done button then either
 * opens the district/thana picker or resolves the stored area names, and builds the pager. A
 * manual sync sets IS_SYNC_RUNNING, starts the BS sync action and starts a second poller that
 * updates the drawer header every 1.5 s until that flag is cleared. The Firebase messaging token
 * is sent to the server through Retrofit until a successful reply sets IS_TOKEN_SAVE.
 */
package com.talrira.dimsvet

import android.Manifest
import android.app.ActivityOptions
import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.util.Pair
import android.view.MenuItem
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.AdapterView
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.viewpager.widget.ViewPager
import com.daimajia.numberprogressbar.NumberProgressBar
import com.github.ybq.android.spinkit.SpinKitView
import com.google.android.material.navigation.NavigationView
import com.google.firebase.messaging.FirebaseMessaging
import com.talrira.dimsvet.DB.DistrictCollection
import com.talrira.dimsvet.DB.ExternalDBAdapter
import com.talrira.dimsvet.DB.GetData
import com.talrira.dimsvet.DB.TaddvertisementCollection
import com.talrira.dimsvet.DB.ThanaCollection
import com.talrira.dimsvet.adapter.DistrictAdapter
import com.talrira.dimsvet.adapter.SlidingImageAdapter
import com.talrira.dimsvet.adapter.ThanaAdapter
import com.talrira.dimsvet.notification_utils.NotificationActivity
import com.talrira.dimsvet.retrofit.api.RetrofitClient
import com.talrira.dimsvet.retrofit.models.ProfileResponse
import com.talrira.dimsvet.service.BS
import com.talrira.dimsvet.sharedprefrences.PrefManager
import com.talrira.dimsvet.utils.OccupationArray
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class HomeActivity : AppCompatActivity(), NavigationView.OnNavigationItemSelectedListener {
    /**
     * Advertisement pager, looked up in setProperty and filled in initViewPager.
     */
    internal var mPager: ViewPager? = null
    /**
     * Last two scroll states the pager reported while on its first or last page; the wrap-around
     * check compares them.
     */
    private var previousState = 0
    private var currentState = 0
    internal var homeLayout: CoordinatorLayout? = null
    /**
     * Rotating icon in the drawer header, shown in place of sync_button while a sync runs;
     * assigned near the end of onCreate.
     */
    private lateinit var sync_view: ImageView
    /**
     * Header text that shows the data date; it is rewritten with GEN_IND_DATA_DATE when a sync
     * finishes.
     */
    private lateinit var updateText: TextView
    lateinit var prefManager: PrefManager
    var `val`: Int? = 0
    internal var languageChanger: TextView? = null
    internal var fab: ImageView? = null
    internal var notificationCountView: LinearLayout? = null
    internal var notificationCount: TextView? = null
    /**
     * Builder for the first-run copy dialog; viewCopyingDialog creates it and keeps the built
     * dialog in progressDialog.
     */
    lateinit var progressAlertDialog: AlertDialog.Builder
    var progressDialog: Dialog? = null
    /**
     * Bar that follows copyStatus while the copy runs; at 100 it is hidden and
     * numberProgressBarBefore is shown instead.
     */
    lateinit var numberProgressBar: NumberProgressBar
    lateinit var numberProgressBarBefore: NumberProgressBar
    /**
     * Copy-progress poller; startCopyingThread replaces it and stopCopyingThread interrupts it.
     */
    lateinit var progressThread: Thread
    internal var searchBar: TextView? = null
    internal var title: TextView? = null
    /**
     * Opened 2 s after the copy dialog appears, to insert the advertisement data.
     */
    lateinit var edbAdapter: ExternalDBAdapter
    /**
     * District/thana picker dialog; it is dismissed only by a submit that passes both checks.
     */
    lateinit var profileUpdateDialog: Dialog
    lateinit var thanaCollections: ArrayList<ThanaCollection>
    lateinit var districtCollections: ArrayList<DistrictCollection>
    lateinit var taddvertisementCollections: ArrayList<TaddvertisementCollection>
    lateinit var districtAdapter: DistrictAdapter
    lateinit var thanaAdapter: ThanaAdapter
    /**
     * These start as the spinner placeholder texts, and submit compares them (ignoring case)
     * against the same literals, so the two must stay identical.
     */
    var selectedDistrict: String = "---Select district---"
    var selectedThana: String? = "---Select thana---"
    lateinit var getData: GetData
    lateinit var btn_done: TextView
    lateinit var message: TextView
    private var isAdDisplayed:Boolean = false
    /**
     * Sync poller; null until the first sync starts, and interrupted by onDestroy or once the sync
     * flag clears.
     */
    private var syncThread: Thread? = null
    private var syncAnimation: Animation? = null

    private lateinit var sync_button: TextView
    fun setValue() {}
    /**
     * Interrupting either ends the loop check or throws InterruptedException out of the sleep,
     * which the thread's catch absorbs, so the thread ends. The !! throws if no poller was ever
     * started.
     */
    fun stopThread() {
        syncThread!!.interrupt()
    }

    /**
     * Each call builds and starts a new poller in syncThread. Every 1.5 s it posts a check of
     * IS_SYNC_RUNNING to the UI thread, since views may only be touched there.
     */
    fun startThread() {
        syncThread = object : Thread() {
            override fun run() {
                try {
                    while (!syncThread!!.isInterrupted) {
                        // The sleep comes before the first check, so the header first reflects the
                        // flag about 1.5 s after the sync starts.
                        Thread.sleep(1500)
                        runOnUiThread {
                            // The flag is cleared: restore the sync button, hide both spinners,
                            // show the date from GEN_IND_DATA_DATE in the header and on the home
                            // screen, and stop polling.
                            if (!prefManager.IS_SYNC_RUNNING) {
                                sync_button.setVisibility(View.VISIBLE)
                                sync_view.setVisibility(View.GONE)
                                sync_view.clearAnimation()
                                sync_view.clearAnimation()
                                findViewById<SpinKitView>(R.id.spin_kit).setVisibility(View.GONE)
                                updateText.setText(
                                    resources.getString(R.string.db_update_text) + " " +
                                            prefManager.GEN_IND_DATA_DATE
                                )
                                findViewById<TextView>(R.id.db_update_text).setText(
                                    resources.getString(R.string.db_update_text) + " " +
                                            prefManager.GEN_IND_DATA_DATE
                                )
                                stopThread()
                            } else {
                                // Still running: on every tick the rotation is loaded again and
                                // restarted on sync_view, keeping the icon visible and spinning.
                                syncAnimation = AnimationUtils.loadAnimation(
                                    this@HomeActivity,
                                    R.anim.rotate_center
                                )
                                sync_button.setVisibility(View.GONE)
                                sync_view.setVisibility(View.VISIBLE)
                                sync_view.startAnimation(syncAnimation)
                            }
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // The thread was built with no Runnable, so Thread.run here adds no work.
                super.run()
            }

            override fun interrupt() {
                super.interrupt()
            }
        }
        syncThread!!.start()
    }

    /**
     * The token arrives asynchronously. It is always stored in prefManager, but it is sent to the
     * server only while IS_TOKEN_SAVE is false. The try only covers exceptions thrown while the
     * request is being set up, not exceptions thrown later inside the listener.
     */
    fun initFirebase() {
        try {
            FirebaseMessaging.getInstance().token.addOnSuccessListener { s ->
                Log.e("new_token", s)
                prefManager.FIREBASE_TOKEN = s
                if (!prefManager.IS_TOKEN_SAVE) {
                    saveFirebaseToken()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Posts USER_KEY and FIREBASE_TOKEN. IS_TOKEN_SAVE becomes true only when the body's success
     * field equals "true". A null body, any other value or a network failure leaves it false, so
     * the next initFirebase sends the token again.
     */
    fun saveFirebaseToken() {
        val profileResponseCall =
            RetrofitClient.instance.saveFCM(prefManager.USER_KEY, prefManager.FIREBASE_TOKEN)
        profileResponseCall.enqueue(object : Callback<ProfileResponse?> {
            override fun onResponse(
                call: Call<ProfileResponse?>,
                response: Response<ProfileResponse?>
            ) {
                val responses = response.body()
                // The safe-call chain gives null for a missing body or field, and null == true is
                // false, so these cases fall through without throwing.
                if (responses?.success?.equals("true") == true) {
                    prefManager.IS_TOKEN_SAVE = true
                }
            }

            override fun onFailure(call: Call<ProfileResponse?>, t: Throwable) {}
        })
    }

    /**
     * Sets the search hint and title from isLanguageBangla. It needs setProperty to have run
     * first, because the !! fail on unset views.
     */
    fun changeLanguage() {
        if (prefManager.isLanguageBangla) {
            searchBar!!.text = resources.getText(R.string.search_text_bng)
            title!!.text = resources.getText(R.string.dims_vet_bng)
        } else {
            searchBar!!.text = resources.getText(R.string.search_text_eng)
            title!!.text = resources.getText(R.string.dims_vet_eng)
        }
    }

    /**
     * Opens the database only long enough to read the advertisements for the argument "3". The
     * adapter then keeps that list, which the wrap-around listener also sizes against.
     */
    fun initViewPager() {
        Log.e("Home", "starting pager")
        getData.open()
        taddvertisementCollections = getData.getAdvertisements("3")
        getData.close()
        Log.e("Home", "add size-> " + taddvertisementCollections.size)
        mPager!!.adapter = SlidingImageAdapter(this, taddvertisementCollections)
        mPager!!.setOnClickListener(View.OnClickListener {})
        mPager!!.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                scrollPosition: Int,
                scrollPositionOffset: Float,
                scrollPositionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(i: Int) {}
            // Wrap-around only happens on an edge page and only when the state goes straight from
            // DRAGGING to IDLE, meaning a drag that released without settling on another page. For
            // example, with 4 ads and the pager on index 3, that drag jumps to index 0. On index 0
            // it jumps to index 3. With one ad, index 0 is both edges and the pager stays at 0.
            override fun onPageScrollStateChanged(i: Int) {
                val currentPage = mPager!!.currentItem
                if (currentPage == taddvertisementCollections.size - 1 || currentPage == 0) {
                    previousState = currentState
                    currentState = i
                    if (previousState == ViewPager.SCROLL_STATE_DRAGGING && currentState == ViewPager.SCROLL_STATE_IDLE) {
                        mPager!!.setCurrentItem(if (currentPage == taddvertisementCollections.size - 1) 0 else taddvertisementCollections.size - 1)
                    }
                }
            }
        })
    }

    /**
     * Builds the non-cancelable copy dialog. btn_done stays hidden until the copy poller reaches
     * 100, so the done handler runs only after the copy completes.
     */
    fun viewCopyingDialog() {
        val inflater = layoutInflater
        val layout =
            inflater.inflate(R.layout.database_copying_screen, null, false)
        progressAlertDialog = AlertDialog.Builder(this)
        numberProgressBar = layout.findViewById(R.id.number_progress_bar)
        numberProgressBarBefore = layout.findViewById(R.id.number_progress_bar_before)
        btn_done = layout.findViewById(R.id.done_button)
        message = layout.findViewById(R.id.message)
        progressAlertDialog.setView(layout)
        // A no-argument Handler posts to the looper of the calling thread, here the UI thread. The
        // ad insert therefore runs on that thread 2 s after the dialog is shown.
        val handler = Handler()
        val completeFirstTimeAppUpdate = Runnable {
            edbAdapter.open()
            edbAdapter.INSERT_ADD_DATA()
        }
        handler.postDelayed(completeFirstTimeAppUpdate, 2000)
        // DISTRICT_ID "0" means no area has been chosen yet, so the picker opens. Otherwise the
        // background auto-update starts and the cached district and thana names are filled in.
        // Both paths then build the pager.
        btn_done.setOnClickListener { v ->
            progressDialog!!.dismiss()
            if (prefManager.DISTRICT_ID == "0") {
                areaUpdateView()
            } else {
                BS.startActionAutoUpdate(this, "Background", "auto")
                getData.open()
                districtCollections = getData.district
                // The district list is indexed by DISTRICT_ID read as an integer, so an id must
                // equal its list position. For example, "5" reads element 5, and an id past the
                // end throws IndexOutOfBoundsException.
                prefManager.district = districtCollections[prefManager.DISTRICT_ID.toInt()].name
                prefManager.thana = getData.getThanaName(prefManager.AREA_ID)
                getData.close()
            }
            initViewPager()
        }
        progressAlertDialog.setCancelable(false)
        progressDialog = progressAlertDialog.create()
        // A transparent background leaves only the inflated layout visible, with no default
        // dialog frame.
        progressDialog!!.getWindow()!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        progressDialog!!.show()
    }

    fun stopCopyingThread() {
        progressThread.interrupt()
    }

    /**
     * Polls copyStatus every 100 ms. Values below 100 move the bar, and a value above 100 matches
     * neither branch. At exactly 100 it finishes: it swaps the bars, shows the done button and
     * stops polling. It also resets the status to 0 for any later copy and sets isDbCopied so
     * later launches skip the copy dialog.
     */
    fun startCopyingThread() {
        progressThread = object : Thread() {
            override fun run() {
                try {
                    while (!progressThread.isInterrupted) {
                        Thread.sleep(100)
                        runOnUiThread {
                            Log.e("copy", "" + prefManager.copyStatus + "<- status")
                            if (prefManager.copyStatus < 100) {
                                numberProgressBar.progress = prefManager.copyStatus
                            } else if (prefManager.copyStatus == 100) {
                                message.text = "Database copied successfuly!!"
                                numberProgressBar.progress = prefManager.copyStatus
                                numberProgressBar.visibility = View.GONE
                                numberProgressBarBefore.visibility = View.VISIBLE
                                btn_done.visibility = View.VISIBLE
                                stopCopyingThread()
                                prefManager.insertCopyStatus(0)
                                prefManager.isDbCopied = true
                            }
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override fun interrupt() {
                super.interrupt()
            }
        }
        progressThread.start()
    }

    /**
     * Shows the area picker. Choosing a district loads that district's thanas into the second
     * spinner. Both spinners write their ids and positions to PrefManager as soon as an item is
     * picked, before submit. Submit then checks the names, saves them and starts the sync.
     */
    fun areaUpdateView() {
        val inflater = layoutInflater
        val layout = inflater.inflate(R.layout.address_popup, null, false)
        val spinner = layout.findViewById<Spinner>(R.id.district)
        val thana_spinner = layout.findViewById<Spinner>(R.id.thana)
        val button = layout.findViewById<Button>(R.id.btn_submit)
        val thanaView = layout.findViewById<CardView>(R.id.thana_view)
        val message = layout.findViewById<TextView>(R.id.message)
        getData.open()
        districtCollections = getData.district
        val alert = AlertDialog.Builder(this)
        alert.setView(layout)
        districtAdapter = DistrictAdapter(this, districtCollections)
        spinner.adapter = districtAdapter
        spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                adapterView: AdapterView<*>,
                view: View?,
                position: Int,
                id: Long
            ) {
                // An entry whose id is "0" is ignored. The thana card stays hidden and
                // selectedDistrict keeps its placeholder value, so submit rejects it.
                if (!districtCollections[position].id.equals("0", ignoreCase = true)) {
                    thanaView.visibility = View.VISIBLE
                    selectedDistrict = districtCollections[position].name
                    // The old list is cleared before the new list replaces it. The thana spinner
                    // then gets a new adapter built on the new list.
                    thanaCollections.clear()
                    getData.open()
                    thanaCollections = getData.getThana(districtCollections[position].id)
                    thanaAdapter = ThanaAdapter(this@HomeActivity, thanaCollections)
                    thanaAdapter.notifyDataSetChanged()
                    thana_spinner.adapter = thanaAdapter
                    prefManager.DISTRICT_ID = districtCollections[position].id
                    prefManager.DISTRICT_POSITION = position
                    Log.e("dist_id", districtCollections[position].id.toString() + "")
                    getData.close()
                }
            }

            override fun onNothingSelected(adapterView: AdapterView<*>) {}
        }
        thana_spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                adapterView: AdapterView<*>,
                view: View?,
                position: Int,
                id: Long
            ) {
                // Whatever entry is picked becomes selectedThana. If its name equals the
                // placeholder text, submit rejects it.
                selectedThana = thanaCollections[position].name
                Log.e("area_id", thanaCollections[position].id.toString() + "")
                prefManager.AREA_ID = thanaCollections[position].id
                prefManager.AREA_POSITION = position
            }

            override fun onNothingSelected(adapterView: AdapterView<*>) {}
        }
        // The district is checked before the thana, so only one error shows at a time, in that
        // order. Only a submit with both chosen starts the auto-update, saves the names, closes
        // the picker and starts a sync.
        button.setOnClickListener { v ->
            if (selectedDistrict.equals("---Select district---", ignoreCase = true)) {
                layout.findViewById<View>(R.id.error_message).visibility = View.VISIBLE
                layout.findViewById<TextView>(R.id.error_message).text =
                    "Please select district"
            } else if (selectedThana!!.equals("---Select thana---", ignoreCase = true)) {
                layout.findViewById<View>(R.id.error_message).visibility = View.VISIBLE
                layout.findViewById<TextView>(R.id.error_message).text =
                    "Please select thana"
            } else {
                BS.startActionAutoUpdate(this, "Background", "auto")
                prefManager.district = selectedDistrict
                prefManager.thana = selectedThana
                Log.e("dis", prefManager.DISTRICT_ID.toString())
                // The submit handler only runs after onCreate has finished, so the drawer views
                // that syncDatabase uses are assigned by then.
                profileUpdateDialog.dismiss()
                syncDatabase()
            }
        }
        alert.setCancelable(false)
        profileUpdateDialog = alert.create()
        profileUpdateDialog.getWindow()!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        profileUpdateDialog.show()
    }

    /**
     * Must run before setListener, changeLanguage and the onCreate code that uses these views,
     * since they read them with !!.
     */
    fun setProperty() {
        homeLayout = findViewById(R.id.home_layout)
        searchBar = findViewById(R.id.search_bar)
        mPager = findViewById(R.id.viewpager)
        languageChanger = findViewById(R.id.language_changer)
        fab = findViewById(R.id.fab)
        notificationCountView = findViewById(R.id.notification_count_view)
        notificationCount = findViewById(R.id.notification_count)
        title = findViewById(R.id.title)
    }

    /**
     * Opens the drug search screen with the search bar as the shared element "search". This
     * activity is finished 1 s later so the transition can start from its views first.
     */
    fun editClick(view: View) {
        val i = Intent(this, AtozDrugsActivity::class.java)
        val p1 = Pair<View?, String?>(searchBar, "search")
        startActivity(
            i,
            ActivityOptions.makeSceneTransitionAnimation(this, p1).toBundle()
        )
        val handler = Handler()
        handler.postDelayed({ finish() }, 1000)
    }

    /**
     * Binds the notification button, the language toggle, and the six shortcut pairs. In each pair
     * the icon and the label open the same screen.
     */
    fun setListener() {
        fab!!.setOnClickListener(View.OnClickListener {
            val intent = Intent(this@HomeActivity, NotificationActivity::class.java)
            // This follows the same pattern as the shortcuts: a shared-element start, then
            // finish() after 1 s.
            val p1 = Pair.create<View?, String?>(fab, "notification_icon")
            startActivity(
                intent,
                ActivityOptions.makeSceneTransitionAnimation(
                    this@HomeActivity,
                    p1
                ).toBundle()
            )
            val handler = Handler()
            handler.postDelayed({ finish() }, 1000)
        })
        // Flips the stored language flag, shows the matching label, then re-applies the texts
        // through changeLanguage.
        languageChanger!!.setOnClickListener {
            if (prefManager.isLanguageBangla) {
                prefManager.isLanguageBangla = false
                languageChanger!!.setText(resources.getText(R.string.language_eng))
                changeLanguage()
            } else {
                prefManager.isLanguageBangla = true
                languageChanger!!.setText(resources.getText(R.string.language_bng))
                changeLanguage()
            }
        }
        findViewById<View>(R.id.tv_about).setOnClickListener { view -> gotoAbout() }
        findViewById<View>(R.id.image_about).setOnClickListener { view -> gotoAbout() }
        findViewById<View>(R.id.image_dg).setOnClickListener { view -> gotoGeneric() }
        findViewById<View>(R.id.tv_dg).setOnClickListener { view -> gotoGeneric() }
        findViewById<View>(R.id.image_dbc).setOnClickListener { view -> gotoClass() }
        findViewById<View>(R.id.tv_dbc).setOnClickListener { view -> gotoClass() }
        findViewById<View>(R.id.image_dbi).setOnClickListener { view -> gotoIndication() }
        findViewById<View>(R.id.tv_dbi).setOnClickListener { view -> gotoIndication() }
        findViewById<View>(R.id.image_favorite).setOnClickListener { view -> gotoFavourite() }
        findViewById<View>(R.id.tv_favorite).setOnClickListener { view -> gotoFavourite() }
        findViewById<View>(R.id.image_add_drug).setOnClickListener { view -> gotoAddDrug() }
        findViewById<View>(R.id.tv_add_drug).setOnClickListener { view -> gotoAddDrug() }
    }

    /**
     * Each goto method shares the icon and label with transition names that the target screen's
     * views must also carry. This activity is then finished after 1 s, so the home screen is not
     * left in the back stack.
     */
    fun gotoAddDrug() {
        val intent = Intent(this@HomeActivity, AddDrug::class.java)
        val p1 = Pair<View, String>(
            findViewById<View>(R.id.tv_add_drug),
            "add_drug_text"
        )
        val p2 = Pair<View, String>(
            findViewById<View>(R.id.image_add_drug),
            "add_drug"
        )
        startActivity(
            intent,
            ActivityOptions.makeSceneTransitionAnimation(this, p2, p1).toBundle()
        )
        val handler = Handler()
        handler.postDelayed({ finish() }, 1000)
    }

    fun gotoFavourite() {
        val intent = Intent(this@HomeActivity, FavoriteDrugsActivity::class.java)
        val p1 = Pair<View, String>(
            findViewById<View>(R.id.tv_favorite),
            "favorite_text"
        )
        val p2 = Pair<View, String>(
            findViewById<View>(R.id.image_favorite),
            "favorite"
        )
        startActivity(
            intent,
            ActivityOptions.makeSceneTransitionAnimation(this, p2, p1).toBundle()
        )
        val handler = Handler()
        handler.postDelayed({ finish() }, 1000)
    }

    fun gotoIndication() {
        val intent = Intent(this@HomeActivity, DrugsByIndicationActivity::class.java)
        val p1 = Pair<View, String>(
            findViewById<View>(R.id.tv_dbi),
            "drug_by_indication_text"
        )
        val p2 = Pair<View, String>(
            findViewById<View>(R.id.image_dbi),
            "drug_by_indication"
        )
        startActivity(
            intent,
            ActivityOptions.makeSceneTransitionAnimation(this, p2, p1).toBundle()
        )
        val handler = Handler()
        handler.postDelayed({ finish() }, 1000)
    }

    fun gotoClass() {
        val intent = Intent(this@HomeActivity, DrugByClassActivity::class.java)
        val p1 = Pair<View, String>(
            findViewById<View>(R.id.tv_dbc),
            "drug_by_class_text"
        )
        val p2 = Pair<View, String>(
            findViewById<View>(R.id.image_dbc),
            "drug_by_class"
        )
        startActivity(
            intent,
            ActivityOptions.makeSceneTransitionAnimation(this, p2, p1).toBundle()
        )
        val handler = Handler()
        handler.postDelayed({ finish() }, 1000)
    }

    fun gotoGeneric() {
        val intent = Intent(this@HomeActivity, DrugsByGenericActivity::class.java)
        val p1 = Pair.create<View, String>(
            findViewById<View>(R.id.image_dg),
            "drug_by_gen"
        )
        val p2 = Pair.create<View, String>(
            findViewById<View>(R.id.tv_dg),
            "drug_by_gen_text"
        )
        startActivity(
            intent,
            ActivityOptions.makeSceneTransitionAnimation(this, p1, p2).toBundle()
        )
        val handler = Handler()
        handler.postDelayed({ finish() }, 1000)
    }

    fun gotoAbout() {
        val intent = Intent(this@HomeActivity, AboutActivity::class.java)
        val p1 = Pair.create<View?, String?>(
            findViewById<View>(R.id.image_about),
            "about"
        )
        val p2 = Pair.create<View?, String?>(
            findViewById<View>(R.id.tv_about),
            "about_text"
        )
        startActivity(
            intent,
            ActivityOptions.makeSceneTransitionAnimation(this, p1, p2).toBundle()
        )
        val handler = Handler()
        handler.postDelayed({ finish() }, 1000)
    }

    /**
     * Order matters here. prefManager must exist before any branch reads it. getData and
     * edbAdapter must be created before areaUpdateView() or viewCopyingDialog() use them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // Shared-element starts use the system ActivityOptions here, not a compat wrapper.
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home)
        prefManager = PrefManager(this@HomeActivity)
        val applicationActivity = application as ApplicationActivity

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar!!.setDisplayShowTitleEnabled(false)
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        setProperty()
        setListener()
        setValue()

        //check for notification permission
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
            // POST_NOTIFICATIONS is a runtime permission only from API 33 (TIRAMISU), so older
            // releases skip the request.
            checkAndRequestPermissions()
        }

        //Firebase initialization
        initFirebase()
        edbAdapter = ExternalDBAdapter(this@HomeActivity)
        getData = GetData(this@HomeActivity)
        thanaCollections = ArrayList()
        districtCollections = ArrayList()
        // Copied database with no district chosen opens the picker. Copied database with a
        // district chosen but empty cached names rebuilds the names from the district list
        // position and AREA_ID.
        if (prefManager.DISTRICT_ID == "0" && prefManager.isDbCopied) {
            areaUpdateView()
        } else if (prefManager.isDbCopied && prefManager.district!!
                .equals("", ignoreCase = true) && prefManager.thana!!
                .equals("", ignoreCase = true)
        ) {
            getData.open()
            districtCollections = getData.district
            prefManager.district = districtCollections[prefManager.DISTRICT_ID.toInt()].name
            prefManager.thana = getData.getThanaName(prefManager.AREA_ID)
            getData.close()
        }
        // First run: show the copy dialog and start polling copyStatus. The pager and auto-update
        // then wait for the done button.
        if (!prefManager.isDbCopied && progressDialog == null) {
            viewCopyingDialog()
            startCopyingThread()
        }
        // The pager is built here only when the database is already copied; on first run the done
        // handler builds it instead.
        if (prefManager.isDbCopied) {
            initViewPager()
            BS.startActionAutoUpdate(this@HomeActivity, "Background", "Auto")
        }
        // The home screen starts with BRAND_DATA_DATE, while a finished sync writes
        // GEN_IND_DATA_DATE.
        findViewById<TextView>(R.id.db_update_text).text =
            resources.getString(R.string.db_update_text) + " " + prefManager.BRAND_DATA_DATE
        // The spinner follows the stored sync flag, so a sync still marked as running shows the
        // spinner when this screen is created.
        if (prefManager.IS_SYNC_RUNNING) {
            findViewById<SpinKitView>(R.id.spin_kit)
                .setVisibility(View.VISIBLE)
        } else {
            findViewById<SpinKitView>(R.id.spin_kit)
                .setVisibility(View.GONE)
        }
        languageChanger!!.text =
            if (prefManager.isLanguageBangla) resources.getText(R.string.language_bng) else resources.getString(
                R.string.language_eng
            )
        changeLanguage()
        val drawer = findViewById<DrawerLayout>(R.id.drawer_layout)
        val navigationView = findViewById<NavigationView>(R.id.nav_view)
        // The first header view holds the sync controls and the profile fields.
        val headerView = navigationView.getHeaderView(0)
        sync_button = headerView.findViewById(R.id.sync_button);
        sync_view = headerView.findViewById(R.id.sync_view);
        updateText = headerView.findViewById(R.id.update_text)
        updateText.setText(
            resources.getString(R.string.db_update_text) + " " +
                    prefManager.BRAND_DATA_DATE
        )
        headerView.findViewById<TextView>(R.id.version_name).text = "Version: 1.0.4"
        headerView.findViewById<TextView>(R.id.name).text = prefManager.userName
        // userOccupation is parsed as an index into OccupationArray.occ. A null value, a
        // non-numeric value or an out-of-range value throws here.
        headerView.findViewById<TextView>(R.id.occ).text =
            OccupationArray.occ[prefManager.userOccupation!!.toInt()]
        sync_button.setOnClickListener { view -> syncDatabase() }
        // The toggle shows the drawer icon on the toolbar and opens or closes the drawer with it.
        val toggle = ActionBarDrawerToggle(
            this,
            drawer,
            toolbar,
            R.string.navigation_drawer_open,
            R.string.navigation_drawer_close
        )
        drawer.addDrawerListener(toggle)
        toggle.syncState()
        navigationView.setNavigationItemSelectedListener(this)
    }

    /**
     * Starts a sync only if none is marked running. The flag is set before the service action
     * starts, and the poller then waits for it to clear. If a sync is already marked running, only
     * the header and spinner views are reset; the flag and the service are left alone.
     */
    private fun syncDatabase() {
        if (!prefManager.IS_SYNC_RUNNING) {
            syncAnimation = AnimationUtils.loadAnimation(this, R.anim.rotate_center)
            prefManager.IS_SYNC_RUNNING = true
            BS.startActionSync(
                this, "Foo Calling", "second"
            )
            sync_button.setVisibility(View.GONE)
            sync_view.setVisibility(View.VISIBLE)
            sync_view.startAnimation(syncAnimation)
            findViewById<SpinKitView>(R.id.spin_kit).setVisibility(View.VISIBLE)
            startThread()
        } else {
            sync_button.setVisibility(View.VISIBLE)
            sync_view.setVisibility(View.GONE)
            sync_view.clearAnimation()
            sync_view.clearAnimation()
            findViewById<SpinKitView>(R.id.spin_kit).setVisibility(View.GONE)
        }
    }

    /**
     * An open drawer takes the back press first; otherwise the activity is closed.
     */
    override fun onBackPressed() {
        val drawer = findViewById<DrawerLayout>(R.id.drawer_layout)
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START)
        } else {
            finish()
            super.onBackPressed()
        }
    }

    /**
     * Profile, history, calculator, about and logout replace this screen and finish it. Share,
     * feedback and rate open another app and keep it. Every item then closes the drawer and
     * returns true to mark the selection handled.
     */
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.nav_profile -> {
                val profile = Intent(this@HomeActivity, ProfileActivity::class.java)
                startActivity(profile)
                overridePendingTransition(R.anim.right_in, R.anim.right_out)
                finish()
            }

            R.id.nav_hostory -> {
                val history = Intent(this@HomeActivity, HistoryActivity::class.java)
                startActivity(history)
                overridePendingTransition(R.anim.right_in, R.anim.right_out)
                finish()
            }

            R.id.nav_calculator -> {
                startActivity(Intent(this@HomeActivity, MedicalCalculatorActivity::class.java))
                overridePendingTransition(R.anim.right_in, R.anim.right_out)
                finish()
            }

            R.id.nav_share -> {
                val i = Intent(Intent.ACTION_SEND)
                i.setType("text/plain")
                i.putExtra(
                    Intent.EXTRA_SUBJECT, "DIMS Vet download link"
                )
                i.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.talrira.dimsvet")
                startActivity(Intent.createChooser(i, "Sharing DIMS Vet"))
            }

            R.id.nav_feedback -> {
                val email = Intent(Intent.ACTION_SENDTO)
                email.setData(Uri.parse("mailto:"))
                // Leading blank lines leave room for the user's message above the device details.
                val emailText = "\n\n\n\n\n\n\n\n\n" +
                        "Note: The below information helps us to understand your problem better.\n\n" + "\n" + "Manufacturer: " +
                        Build.MANUFACTURER + "\nModel: " + Build.MODEL + "\nVersion: " +
                        Build.VERSION.SDK_INT + "\nVersion Release: " + Build.VERSION.RELEASE
                email.putExtra(
                    Intent.EXTRA_EMAIL,
                    arrayOf(this@HomeActivity.resources.getString(R.string.complain_email))
                )
                email.putExtra(
                    Intent.EXTRA_SUBJECT, "Feedback to DIMS Vet (" + "1.0.4" + ")"
                )
                email.putExtra(Intent.EXTRA_TEXT, emailText)
                // Starting an activity throws ActivityNotFoundException when nothing can handle
                // the intent; the user then gets a toast instead of a crash.
                try {
                    //start email intent
                    startActivity(Intent.createChooser(email, "Send email using..."))
                    overridePendingTransition(R.anim.right_in, R.anim.right_out)
                } catch (e: ActivityNotFoundException) {
                    Toast.makeText(
                        this@HomeActivity, "There are no email clients installed.",
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }

            R.id.nav_rate -> {
                val intent = Intent()
                try {
                    intent.setAction(Intent.ACTION_VIEW)
                    intent.setData(
                        Uri.parse("https://play.google.com/store/apps/details?id=com.talrira.dimsvet&hl=en")
                    )
                    startActivity(intent)
                } catch (anfe: Exception) {
                    intent.setAction(Intent.ACTION_VIEW)
                    intent.setData(
                        Uri.parse("https://play.google.com/store/apps/details?id=com.talrira.dimsvet&hl=en")
                    )
                    startActivity(intent)
                }
            }

            R.id.nav_about -> {
                val about = Intent(this@HomeActivity, AboutActivity::class.java)
                startActivity(about)
                overridePendingTransition(R.anim.right_in, R.anim.right_out)
                finish()
            }

            R.id.logout -> {
                prefManager.isLoggedIn = false
                val intent = Intent(this@HomeActivity, SignInActivity::class.java)
                startActivity(intent)
                overridePendingTransition(R.anim.right_in, R.anim.right_out)
                finish()
            }

            // Clears the login flag, opens a web page in a browser and closes this screen.
            R.id.delete_user -> {
                prefManager.isLoggedIn = false
                val delete = Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("http://app.example/login")
                )
                startActivity(delete)
                finish()
            }
        }
        val drawer = findViewById<DrawerLayout>(R.id.drawer_layout)
        drawer.closeDrawer(GravityCompat.START)
        return true
    }

    /**
     * Asks only when the permission is not yet granted. The answer comes back in
     * onRequestPermissionsResult with PERMISSION_POST_NOTIFICATIONS.
     */
    private fun checkAndRequestPermissions() {
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.POST_NOTIFICATIONS
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            ActivityCompat.requestPermissions(
                this,
                arrayOf<String>(Manifest.permission.POST_NOTIFICATIONS),
                PERMISSION_POST_NOTIFICATIONS
            )
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String?>, grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // An empty grantResults, as when the request is cancelled, counts as a denial and shows
        // the toast.
        if (requestCode == PERMISSION_POST_NOTIFICATIONS) {

            // Checking whether user granted the permission or not.
            if (grantResults.size > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            } else {
                Toast.makeText(
                    this@HomeActivity,
                    "Notification permission denied",
                    Toast.LENGTH_SHORT
                )
                    .show()
            }
        } else {
            Toast
                .makeText(
                    this@HomeActivity,
                    "Notification permission denied",
                    Toast.LENGTH_SHORT
                )
                .show()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears isFirstTimeAds when this screen is destroyed.
        prefManager.isFirstTimeAds = false
        // The sync poller ends with this screen.
        syncThread?.interrupt()
    }

    companion object {
        /**
         * Request code that links checkAndRequestPermissions to its result callback.
         */
        private const val PERMISSION_POST_NOTIFICATIONS = 1
    }
}
