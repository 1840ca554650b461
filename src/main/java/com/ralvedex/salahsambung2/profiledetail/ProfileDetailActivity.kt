/*
 * Shows one user's profile screen: a toolbar title, a circular avatar, a status line and a
 * scrolling list of status posts. onCreate builds the presenter from the user id in the launching
 * intent, then reads the profile back from the presenter to fill the header and set up the back
 * and send-message buttons. The presenter is started again on every resume. As the ProfileView,
 * the activity receives status lists through showStatuses, which turns each status into a text or
 * photo row. launch opens the screen and puts the id under the same extra key that onCreate reads.
 */
package com.ralvedex.salahsambung2.profiledetail

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ImageView.ScaleType
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.airbnb.epoxy.EpoxyRecyclerView
import com.google.android.material.appbar.MaterialToolbar
import com.ralvedex.salahsambung2.R
import app.core.data.image.ImageHolder
import app.chat.datasource.AlbumDataSource
import app.chat.datasource.StatusRepository
import app.chat.items.StatusPhotoModel_
import app.chat.items.StatusTextModel_
import app.chat.model.Status
import app.profile.BackClickListener
import app.profile.ProfilePresenter
import app.profile.ProfilePresenterImpl
import app.profile.ProfileView
import app.profile.SendMessageClickListener
import app.profile.StatusPhotoClickListener
import app.util.ViewUtils
import java.util.Date

class ProfileDetailActivity : AppCompatActivity(), ProfileView {
    /**
     * Assigned in onCreate, which the activity lifecycle runs before onResume calls start on it.
     */
    private lateinit var presenter: ProfilePresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_profile_detail)

        val statusDataSource = StatusRepository()
        val albumDataSource = AlbumDataSource()
        // A missing extra yields user id 0, which is handed to the presenter unchanged.
        val userId = intent.getIntExtra("extra_user_id", 0)
        val lifecycle = lifecycleScope
        presenter = ProfilePresenterImpl(this, userId, statusDataSource, albumDataSource, lifecycle)
        // The own profile is recognised by the presenter reporting profile id -1, not by comparing
        // with userId; the flag decides the version suffix and is passed to the send-message
        // listener.
        val isOwnProfile = presenter.profile().id == -1

        val toolbar: MaterialToolbar = findViewById(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.apply {
            title = presenter.profile().title
        }

        val ivAvatar = findViewById<ImageView>(R.id.ivProfilePicture)
        ViewUtils.loadImage(
            imageView = ivAvatar,
            context = this,
            imageHolder = ImageHolder(
                drawableRes = presenter.profile().avatar,
                scaleType = ScaleType.FIT_CENTER,
                transformation = "circle"
            )
        )
        val tvTitle = findViewById<TextView>(R.id.tvStatus)

        // Evaluates to a suffix such as " (v2.1)" for version name 2.1, or to an empty string when
        // the package lookup throws.
        val version = try {
            val pInfo = packageManager.getPackageInfo(packageName, 0)
            " (v${pInfo.versionName})"
        } catch (ex: PackageManager.NameNotFoundException) {
            ""
        }

        // The app version is only shown on the own profile
        tvTitle.text = "${presenter.profile().status}${if (isOwnProfile) version else ""}"

        findViewById<ImageButton>(R.id.btnBack).setOnClickListener(BackClickListener(this))
        findViewById<Button>(R.id.btnSendMessage).setOnClickListener(
            SendMessageClickListener(this, isOwnProfile)
        )
    }

    override fun showStatuses(status: List<Status>) {
        // Each call rebuilds the list from the given statuses; inside the block this is the Epoxy
        // controller that addTo and the photo click listener receive.
        findViewById<EpoxyRecyclerView>(R.id.recyclerView).withModels {
            status.forEach { status ->
                when (status.type) {
                    // Type 0 becomes a text row and type 1 a photo row; any other type adds no row
                    // at all.
                    0 -> {
                        StatusTextModel_()
                            .id(status.id)
                            .profilePicture(ImageHolder(drawableRes = presenter.profile().avatar))
                            .title(status.title)
                            .date(Date(status.date))
                            .status(status.text)
                            .addTo(this)
                    }
                    1 -> {
                        // photo1 gets the first image URL, or null when the list is empty, and
                        // photo2 and photo3 are set only when those indexes exist; a status with 5
                        // images shows images 0 to 2, and one with 1 image sets only photo1.
                        StatusPhotoModel_()
                            .id(status.id)
                            .profilePicture(ImageHolder(drawableRes = presenter.profile().avatar))
                            .title(status.title)
                            .date(Date(status.date))
                            .photo1(ImageHolder(url = status.images.firstOrNull()))
                            .apply {
                                if (status.images.size > 1) {
                                    photo2(ImageHolder(url = status.images[1]))
                                }
                                if (status.images.size > 2) {
                                    photo3(ImageHolder(url = status.images[2]))
                                }
                            }
                            .onPhotoClickListener(
                                StatusPhotoClickListener(
                                    status,
                                    this@ProfileDetailActivity,
                                    this
                                )
                            )
                            .addTo(this)
                    }
                    else -> {}
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including a return from another screen, not only after creation.
        presenter.start()
    }

    companion object {
        const val defaultFlags = 0

        fun launch(activity: Activity, userId: Int) {
            val intent = Intent(activity, ProfileDetailActivity::class.java)
            // The key must match the one read in onCreate, or the profile opens with user id 0.
            intent.putExtra("extra_user_id", userId)
            activity.startActivity(intent, null)
        }
    }
}
