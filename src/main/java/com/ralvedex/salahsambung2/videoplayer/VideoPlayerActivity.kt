/*
 * Plays a video from the app's raw resources in an ExoPlayer bound to a PlayerView. onCreate reads
 * the resource id from the launching intent and falls back to R.raw.video. The player exists only
 * between onResume and onPause. onResume builds the player with a track selector capped below
 * 720p, loads the raw resource and starts playback. onPause stores the current position and
 * releases the player, so the next resume rebuilds it and continues from that position.
 */
package com.ralvedex.salahsambung2.videoplayer

import android.os.Bundle
import android.widget.FrameLayout
import android.widget.ImageButton
import androidx.appcompat.app.AppCompatActivity
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.RawResourceDataSource
import com.ralvedex.salahsambung2.R
import app.video.source.RawResourceSourceFactory

class VideoPlayerActivity : AppCompatActivity() {
    /**
     * Kept in this instance across pause and resume; 0 means start from the beginning.
     */
    private var playbackPosition: Long = 0

    private var player: SimpleExoPlayer? = null
    private var rawVideoId: Int? = 0

    /**
     * Leaves the screen (the player is released in onPause); the fade transition applies to the
     * closing of this screen.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video_player)

        val intent = getIntent()
        // If the extra is absent, the default R.raw.video is used; the elvis operator when the uri
        // is built covers the null the safe call could give.
        rawVideoId = intent?.getIntExtra("extra_video_raw_id", R.raw.video)

        findViewById<ImageButton>(R.id.btnClose).setOnClickListener {
            onBackPressed()
        }
    }

    override fun onPause() {
        // Remember the playback position, then free the player
        this.player?.apply {
            this@VideoPlayerActivity.playbackPosition = currentPosition
            release()
        }
        this.player = null
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        if (this.player == null) {
            // build player limited to SD video size
            val trackSelector = DefaultTrackSelector(this)

            // The 1279x719 limit rules out tracks of 1280x720 and larger, so a 720p or 1080p
            // rendition is not chosen when a smaller one exists.
            val parameters =
                trackSelector.buildUponParameters().setMaxVideoSize(1279, 719)
                    .build()
            trackSelector.setParameters(parameters)

            this.player = SimpleExoPlayer.Builder(this).setTrackSelector(trackSelector).build()
        }

        // bind player to view
        findViewById<PlayerView>(R.id.playerView)?.player = this.player
        findViewById<FrameLayout?>(R.id.playerView)?.requestFocus()

        // Set raw resource
        val rawSource =
            RawResourceSourceFactory(this)
        val uri = RawResourceDataSource.buildRawResourceUri(rawVideoId ?: R.raw.video)
        val mediaSource = ProgressiveMediaSource.Factory(rawSource).createMediaSource(MediaItem.fromUri(uri))

        val haveStartPosition = playbackPosition > 0

        val shouldAutoplay = true

        // Loads the single source at window 0, starting from the saved position; paused at 42000
        // ms, playback resumes at 42 s.
        player?.setMediaSources(listOf(mediaSource), 0, playbackPosition)
        player?.prepare()
        player?.setPlayWhenReady(shouldAutoplay)

        // Only a previous pause leaves a nonzero position, so the first resume skips this seek.
        if (haveStartPosition) {
            player?.seekTo(player?.currentWindowIndex ?: 0, playbackPosition)
        }
    }
}
