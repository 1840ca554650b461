package tmpui

import android.app.Application
import android.os.Looper
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.widget.LinearLayout
import app.chat.AppGlobals
import app.chat.items.ChatLoadingModel_
import app.core.data.image.ImageHolder
import com.airbnb.epoxy.EpoxyModel
import com.airbnb.epoxy.EpoxyViewHolder
import com.ralvedex.salahsambung2.R
import org.junit.FixMethodOrder
import org.junit.Test
import org.junit.runner.RunWith
import org.junit.runners.MethodSorters
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
class TmpShotTest {
    @Test
    fun a_loadingDots() {
        AppGlobals.context = RuntimeEnvironment.getApplication()
        val ctx = ContextThemeWrapper(AppGlobals.context, R.style.AppTheme)
        val column = LinearLayout(ctx)
        val model = ChatLoadingModel_().apply { profileImage = ImageHolder(drawableRes = R.drawable.img_profile) }
        val vh = EpoxyViewHolder(column, LayoutInflater.from(ctx).inflate(model.layout, column, false), false)
        @Suppress("UNCHECKED_CAST")
        vh.bind(model as EpoxyModel<Any>, null, emptyList(), 0)
        column.addView(vh.itemView)
        repeat(5) { println("DOTS $it"); shadowOf(Looper.getMainLooper()).idle() }
        println("DOTS DONE")
    }

    @Test
    fun b_progress() {
        AppGlobals.context = RuntimeEnvironment.getApplication()
        val ctx = ContextThemeWrapper(AppGlobals.context, R.style.AppTheme)
        val column = LinearLayout(ctx)
        column.addView(LayoutInflater.from(ctx).inflate(R.layout.view_progress_bar, column, false))
        repeat(5) { println("PROG $it"); shadowOf(Looper.getMainLooper()).idle() }
        println("PROG DONE")
    }
}
