/*
 * Shows the user's favourite drug brands from the local database and opens the details of a tapped
 * one. onCreate opens GetData, loads the favourites while dropping those without brand rows,
 * closes GetData, and hands that list to the adapter. Because this activity is passed as the
 * ItemOnClick, each tap calls OnClick(position), which indexes the same filtered list. OnClick
 * reopens the database to fetch the brand, sends an analytics event built from JSON strings, then
 * starts DrugDetailsActivity and finishes. The back key and the up action return to HomeActivity
 * with a shared-element transition.
 */
package com.talrira.dimsvet

import android.app.ActivityOptions
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.util.Pair
import android.view.KeyEvent
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talrira.dimsvet.DB.GetData
import com.talrira.dimsvet.DB.TdrugBrandCollection
import com.talrira.dimsvet.DB.TfavouriteCollection
import com.talrira.dimsvet.adapter.FavoriteBrandListAdapterRecycler
import com.talrira.dimsvet.flurry.SendFlurry
import com.talrira.dimsvet.interfaces.ItemOnClick
import com.talrira.dimsvet.sharedprefrences.PrefManager

class FavoriteDrugsActivity : AppCompatActivity(), ItemOnClick {

    lateinit var layoutManager: RecyclerView.LayoutManager
    lateinit var favoriteBrandListAdapter: FavoriteBrandListAdapterRecycler
    lateinit var listItem: RecyclerView
    lateinit var prefManager: PrefManager
    /**
     * Serves as the shared-element source named "favorite" in the return transition to
     * HomeActivity.
     */
    internal var favoriteImage: ImageView? = null
    lateinit var getData: GetData
    lateinit var tdrugBrandCollections: ArrayList<TdrugBrandCollection>
    /**
     * The adapter shows this exact list, so the positions that OnClick receives index into it and
     * stay in step only while the two lists match.
     */
    lateinit var tfavouriteCollections: ArrayList<TfavouriteCollection>
    lateinit var title :TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_favorite_drugs)
        val toolbar: Toolbar = findViewById(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar!!.setDisplayShowTitleEnabled(false)
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        title = findViewById(R.id.tv_title)

        listItem = findViewById(R.id.list_item)
        favoriteImage = findViewById(R.id.favorite_image)
        prefManager = PrefManager(this)
        getData = GetData(this)
        layoutManager = LinearLayoutManager(this)
        // The database must be open for both the favourite query and the brand lookup that runs
        // once for each favourite inside the filter.
        getData.open()

        // A favourite whose brand is no longer in the brand table is left out: it has nothing to
        // show or open.
        tfavouriteCollections = getData.allFavoriteData.filterTo(ArrayList()) { getData.getDrugsByBrand(it.brand_id!!).size > 0 }
        getData.close()

        favoriteBrandListAdapter = FavoriteBrandListAdapterRecycler(this, tfavouriteCollections, this)
        listItem.adapter = favoriteBrandListAdapter
        listItem.layoutManager = layoutManager
        listItem.setHasFixedSize(true)

        // With no favourites left, the list is hidden and the no_d placeholder is shown instead.
        if (tfavouriteCollections.size== 0){
            listItem.visibility = View.GONE
            (findViewById(R.id.no_d) as LinearLayout).visibility =View.VISIBLE
        }

    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val intent = Intent(this, HomeActivity::class.java)

        // For the views to link during the animation, these transition names must match the ones
        // set on the matching HomeActivity views.
        val p1 = Pair.create<View,String>(title, "favorite_text")
        val p2 = Pair.create<View,String>(favoriteImage, "favorite")
        val options = ActivityOptions.makeSceneTransitionAnimation(this, p2,p1)
        startActivity(intent, options.toBundle())
        // Finishing is held back 1000 ms so this activity's views stay in place while the scene
        // transition plays.
        Handler().postDelayed({
            finish()
        }, 1000)
        return super.onOptionsItemSelected(item)
    }

    /**
     * The back key takes the same route as the up action. The event then also goes on to super.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            val intent = Intent(this, HomeActivity::class.java)
            val p1 = Pair.create<View,String>(title, "favorite_text")
            val p2 = Pair.create<View,String>(favoriteImage, "favorite")
            val options = ActivityOptions.makeSceneTransitionAnimation(this, p2,p1)
            startActivity(intent, options.toBundle())
            Handler().postDelayed({
                finish()
            }, 1000)
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Puts brand_id, from="fav" and value="r-favourite" into the intent for DrugDetailsActivity.
     * It then logs the tap before opening that screen.
     */
    override fun OnClick(position: Int) {
        val intent = Intent(this, DrugDetailsActivity::class.java)
        intent.putExtra("brand_id", tfavouriteCollections[position].brand_id)
        intent.putExtra("from", "fav")
        intent.putExtra("value", "r-favourite")
        val tfavouriteCollection = tfavouriteCollections[position]

        getData.open()
        tdrugBrandCollections = getData.getDrugsByBrand(tfavouriteCollection.brand_id!!)
        getData.close()
        // Only the first brand row is used. The filter in onCreate kept this favourite only
        // because at least one such row existed then.
        val drugBrandCollection = tdrugBrandCollections[0]

        //here is json event
        val otherInfo = ("{\"analytics_version\":\""
                + resources.getString(R.string.analytic_version)
                + "\",\"page_name\":\"Drug by favorite\"}")
        // The generic name becomes the event's info field.
        val eventInfo = drugBrandCollection.generic_name!!
        // The JSON is built by string concatenation, so each brand field value is inserted exactly
        // as stored.
        val eventDetail =
            "{\"brand_name\":\"" + drugBrandCollection.brand_name + "\",\"company_name\":\"" + drugBrandCollection.company_name + "\",\"form\":\"" + drugBrandCollection.form + "\",\"strength\":\"" + drugBrandCollection.strength + "\"}"
        val userInfo = ("{\"name\":\""
                + prefManager.userName
                + "\",\"occupation\":\""
                + resources.getStringArray(R.array.occ)[prefManager.userOccupation!!.toInt()]
                + "\",\"email\":\""
                + prefManager.userEmail
                + "\",\"phone\":\""
                + prefManager.userPhone
                + "\",\"thana\":\""
                + prefManager.thana
                + "\",\"district\":\""
                + prefManager.district + "\"}")
        val eventCategory = "FD"

        SendFlurry(
            otherInfo,
            eventInfo,
            eventDetail,
            userInfo,
            "",
            "",
            eventCategory
        )
        // overridePendingTransition comes right after startActivity so that right_in and right_out
        // animate this switch. This screen then finishes, so it is not left on the back stack.
        startActivity(intent)
        overridePendingTransition(R.anim.right_in, R.anim.right_out)
        finish()
    }
}
