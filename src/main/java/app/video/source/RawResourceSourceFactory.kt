package app.video.source

import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.RawResourceDataSource
import com.ralvedex.salahsambung2.videoplayer.VideoPlayerActivity

/**
 * A Data Source Factory for using raw resources in ExoPlayer
 */
class RawResourceSourceFactory(private val activity: VideoPlayerActivity) :
    DataSource.Factory {
  /**
   * Each call returns a new data source bound to the activity, so ExoPlayer can read raw resources
   * through it.
   */
  override fun createDataSource(): DataSource {
    return RawResourceDataSource(activity)
  }
}
