/*
 * Provides the about screen's text pieces as Compose content, each wrapped in a stored lambda that
 * callers can pass straight into content slots. The item lambdas carry a LazyItemScope receiver to
 * suit lazy list items, and the button lambda carries a RowScope receiver to suit a row-scoped
 * slot. Each receiver matches the private function the lambda calls. Every piece looks up a string
 * by its StringIds key and draws it in white with an AppTextStyles style. The private scaffold
 * passes a logo drawable and two empty callbacks to UIAboutNaviKingScreen.
 */
package aboutscreen

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.resources.R
import app.theme.AppTextStyles
import resources.StringIds

object AboutScreenComposables {

    /**
     * A val holds one lambda instance, so each read returns that same object rather than building
     * a new lambda.
     */
    val titleItemLambda: @Composable LazyItemScope.() -> Unit = {
        titleItem()
    }

    val subtitleItemLambda: @Composable LazyItemScope.() -> Unit = {
        subtitleItem()
    }

    val descriptionItemLambda: @Composable LazyItemScope.() -> Unit = {
        descriptionItem()
    }

    val routeItemLambda: @Composable LazyItemScope.() -> Unit = {
        routeItem()
    }

    val buttonLambda: @Composable RowScope.() -> Unit = {
        button()
    }

    val footerItemLambda: @Composable LazyItemScope.() -> Unit = {
        footerItem()
    }

    private val scaffoldLambda: @Composable () -> Unit = {
        scaffold()
    }

    @Composable
    private fun LazyItemScope.titleItem() {
        Text(
            modifier = Modifier.padding(top = 8.dp),
            text = stringResource(StringIds.title),
            color = Color.White,
            style = AppTextStyles.textStyle18Bold
        )
    }

    @Composable
    private fun LazyItemScope.subtitleItem() {
        // The 16dp bottom padding gives the subtitle extra space after it, which the other items
        // do not have.
        Text(
            modifier = Modifier.padding(top = 8.dp, bottom = 16.dp),
            text = stringResource(StringIds.subtitle),
            color = Color.White,
            style = AppTextStyles.textStyle18Bold
        )
    }

    @Composable
    private fun LazyItemScope.descriptionItem() {
        Text(
            modifier = Modifier.padding(top = 8.dp),
            text = stringResource(StringIds.description),
            color = Color.White,
            style = AppTextStyles.textStyle18Bold
        )
    }

    @Composable
    private fun LazyItemScope.routeItem() {
        // The route and footer texts have no padding, so they sit directly against their
        // neighbours.
        Text(
            text = stringResource(StringIds.route),
            color = Color.White,
            style = AppTextStyles.textStyle18Bold
        )
    }


    @Composable
    private fun RowScope.button() {
        // The button label uses the Medium weight, while every other piece here uses Bold.
        Text(
            text = stringResource(StringIds.buttonText),
            color = Color.White,
            style = AppTextStyles.textStyle18Medium
        )
    }

    @Composable
    private fun LazyItemScope.footerItem() {
        Text(
            text = stringResource(StringIds.footer),
            color = Color.White,
            style = AppTextStyles.textStyle18Bold
        )
    }

    @Composable
    private fun scaffold() {
        // onStart and onStop are empty lambdas, so start and stop events do nothing from this
        // screen.
        UIAboutNaviKingScreen(
            logoRes = R.drawable.tm_logo,
            onStart = {},
            onStop = {}
        )
    }
}
