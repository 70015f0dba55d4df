/*
 * Builds and shows a custom popup dialog as soon as the object is constructed, using the layout's
 * title, message, icon and single button. The value argument picks the icon, title colour and what
 * the button does; unmatched values keep only the given texts. For a success shown from sign-up,
 * sign-in or EPIA, the user is marked logged in and sent to HomeActivity, either on a button tap
 * or by a runnable posted 5000 ms later. The activity_running flag, shared by the tap handler and
 * the runnable, lets only the first of the two redirect.
 */
package com.talrira.dimsvet

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Handler
import android.provider.Settings
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.talrira.dimsvet.sharedprefrences.PrefManager

class AlertsView (
    value: String,
    popUpTitle: String,
    popUpMessage: String,
    popupButtonText: String,
    from: String,
    activity: Activity
) {

    /**
     * Set true in init; the success tap handler clears it so the delayed runnable skips its
     * redirect once the tap has already done it.
     */
    private var activity_running: Boolean = false
    private lateinit var prefManager: PrefManager


    /**
     * The class has no other members to call, so constructing it is the whole operation: every
     * listener is wired up and the dialog is shown before the constructor returns.
     */
    init {
        activity_running = true
        // Stays null until create() assigns it below; the button listeners and the delayed
        // runnable use it with !!, which holds only because they can run no earlier than after
        // that assignment.
        var alertDialog: AlertDialog? = null
        val inflater = activity.layoutInflater
        // Inflated with no parent because the dialog supplies the container once the view is
        // passed to setView.
        val dialogView = inflater.inflate(R.layout.message_popup, null, false)
        val dialogBuilder = AlertDialog.Builder(activity)
        dialogBuilder.setView(dialogView)
        prefManager = PrefManager(activity)





        // These texts are set before the branch, so every value shows the caller's title, message
        // and button label, even one no branch matches, whose button then gets no click listener.
        dialogView.findViewById<TextView>(R.id.popup_title).text = popUpTitle
        dialogView.findViewById<TextView>(R.id.popup_message).text = popUpMessage
        dialogView.findViewById<Button>(R.id.popup_button).text = popupButtonText

        when (value) {


            "success" -> {
                dialogView.findViewById<ImageView>(R.id.popup_icon).setImageResource(R.drawable.success)
                dialogView.findViewById<TextView>(R.id.popup_title)
                    .setTextColor(activity.resources.getColor(R.color.success))
                // For the three login origins a tap does the redirect at once; for any other
                // origin it only closes the dialog.
                dialogView.findViewById<Button>(R.id.popup_button).setOnClickListener {
                    when(from){
                        "sign_up","sign_in", "EPIA"->{
                            alertDialog!!.dismiss()
                            prefManager.isLoggedIn = true
                            activity.startActivity(Intent(activity, HomeActivity::class.java))
                            activity.overridePendingTransition(R.anim.left_in, R.anim.left_out)
                            activity.finish()
                            // stops the delayed redirect from launching the home screen again
                            activity_running = false }
                        else->{
                            alertDialog!!.dismiss()
                        }


                    }
                }
                // The redirect is armed only for these origins; with a success from anywhere else
                // the dialog stays until tapped.
                when(from){
                    "sign_up","sign_in", "EPIA"->{
                        // The no-argument Handler is tied to the looper of the thread running this
                        // constructor, so the runnable runs on that thread after the 5000 ms
                        // delay.
                        Handler().postDelayed({
                            if (activity_running) {
                                // The dialog goes before its activity, unless the activity is already gone.
                                if (!activity.isDestroyed) alertDialog!!.dismiss()
                                // Same steps as the tap path, so the login flag and home screen
                                // end up the same whichever path fires.
                                prefManager.isLoggedIn = true
                                activity.startActivity(Intent(activity, HomeActivity::class.java))
                                activity.overridePendingTransition(R.anim.left_in, R.anim.left_out)
                                activity.finish()

                            }

                        }, 5000)
                    }
                }




            }

            "fail" -> {

                // Unlike checked and occupation, this case leaves the title in its default colour.
                dialogView.findViewById<ImageView>(R.id.popup_icon)
                    .setImageResource(R.drawable.failure)
                dialogView.findViewById<Button>(R.id.popup_button).setOnClickListener {

                    alertDialog!!.dismiss()

                }

            }

            // no internet connection
            "internet" -> {
                dialogView.findViewById<ImageView>(R.id.popup_icon)
                    .setImageResource(R.drawable.no_wifi)
                dialogView.findViewById<TextView>(R.id.popup_title).text = popUpTitle
                dialogView.findViewById<TextView>(R.id.popup_message).text = popUpMessage
                dialogView.findViewById<Button>(R.id.popup_button).text = popupButtonText
                dialogView.findViewById<Button>(R.id.popup_button).setOnClickListener {
                    alertDialog!!.dismiss()
                    // After closing, the user is taken to the system Wi-Fi settings so they can
                    // restore the connection.
                    activity.startActivity(Intent(Settings.ACTION_WIFI_SETTINGS))

                }


            }
            "checked" -> {

                // The checked and occupation cases look and act the same: failure icon,
                // failure-coloured title and a button that only closes the dialog.
                dialogView.findViewById<ImageView>(R.id.popup_icon)
                    .setImageResource(R.drawable.failure)
                dialogView.findViewById<TextView>(R.id.popup_title)
                    .setTextColor(activity.resources.getColor(R.color.failure))
                dialogView.findViewById<Button>(R.id.popup_button).setOnClickListener {
                    alertDialog!!.dismiss()
                }

            }


            "occupation" -> {
                dialogView.findViewById<ImageView>(R.id.popup_icon)
                    .setImageResource(R.drawable.failure)
                dialogView.findViewById<TextView>(R.id.popup_title)
                    .setTextColor(activity.resources.getColor(R.color.failure))
                dialogView.findViewById<Button>(R.id.popup_button).setOnClickListener {
                    alertDialog!!.dismiss()
                }

            }



        }

        // Created only after every view is configured and every listener is set, and the
        // assignment gives those closures the dialog they dismiss.
        alertDialog = dialogBuilder.create()

        // A transparent window background lets only the inflated layout's own background show
        // around the popup.
        val backgroundDrawable = ColorDrawable(Color.TRANSPARENT)
        alertDialog.window!!.setBackgroundDrawable(backgroundDrawable)
        alertDialog.show()

    }




}
