/*
 * Renders the account-deletion declaration screen in Jetpack Compose: a public entry wraps a
 * private dispatcher in MaterialTheme, and the dispatcher picks a landscape or portrait layout by
 * comparing the screen's width and height in dp. Both layouts show the same content: a title, text
 * prefixed with the app name, a fixed notice, an email TextField, a highlighted hint and a confirm
 * button. Each layout keeps its own remembered input text. That text leaves the screen only when
 * the button is tapped, and it goes unchanged to the caller's onConfirm callback. The dispatcher
 * remembers one MutableInteractionSource and hands it to whichever layout is shown, which attaches
 * it to its TextField.
 */
package account

import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import com.tortafen.naviking.telemetrics.R
import app.compose2.fontDimensionResource

/**
 * Entry point for callers. onConfirm defaults to null, in which case the confirm button still
 * renders but tapping it has no effect.
 */
@Composable
fun AccountDeleteDeclareScreen(
    onConfirm: ((String) -> Unit)? = null
) {
    // MaterialTheme supplies default typography and shapes. The explicit colors set on each Text,
    // TextField and Button override the theme's colors.
    MaterialTheme {
        declareScreenContent(onConfirm = onConfirm)
    }
}

@Composable
private fun declareScreenContent(onConfirm: ((String) -> Unit)?){
    val context = LocalContext.current
    val padding = dimensionResource(R.dimen.setting_common_padding_small)
    val fontSizeM = fontDimensionResource(R.dimen.font_text_size_m)

    // Remembered here rather than in the layouts, so the branch below passes this same instance to
    // whichever layout it picks. The layouts' own default value applies only when they are called
    // directly.
    val interactionSource = remember { MutableInteractionSource() }
    val isFocused by interactionSource.collectIsFocusedAsState()

    val configuration = LocalConfiguration.current

    // A screen strictly wider than tall selects landscape, e.g. 800x480 dp. A square screen such
    // as 600x600 dp falls to portrait. Switching branches removes the other layout from
    // composition, so its remembered inputText and scroll positions are discarded rather than
    // carried over.
    if (configuration.screenWidthDp > configuration.screenHeightDp) {
        AccountDeleteDeclareLandscapeScreen(onConfirm, interactionSource)
    } else {
        AccountDeleteDeclarePortraitScreen(onConfirm, interactionSource)
    }
}

/**
 * Splits the screen into two stacked halves, so that on a short landscape height the explanatory
 * text and the input area each scroll on their own instead of sharing one long column.
 */
@Composable
fun AccountDeleteDeclareLandscapeScreen(
    onConfirm: ((String) -> Unit)? = null,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() }
) {
    val context = LocalContext.current
    val padding = dimensionResource(R.dimen.setting_common_padding_small)
    val fontSizeM = fontDimensionResource(R.dimen.font_text_size_m)
    val color = colorResource(R.color.white)
    val noticeTextColor = colorResource(R.color.delete_account_highlight_text_color)
    val scrollState = rememberScrollState()

    ConstraintLayout {
        val (header, body) = createRefs()
        // A guideline at half the parent height. The header is bounded by the top and this line,
        // and the body by this line and the bottom.
        val centerGuideline = createGuidelineFromTop(0.5f)
        Column(
            modifier = Modifier
                .constrainAs(header) {
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                    top.linkTo(parent.top)
                    bottom.linkTo(centerGuideline)
                    // fillToConstraints makes the header take exactly the space between its links,
                    // which gives verticalScroll a bounded height to scroll within.
                    width = Dimension.fillToConstraints
                    height = Dimension.fillToConstraints
                }
                .verticalScroll(scrollState),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start

        ) {
            Text(
                text = stringResource(R.string.ui_delete_account_title),
                modifier = Modifier.padding(padding),
                color = color,
                fontSize = fontSizeM
            )
            // The app name and the content string are concatenated with no separator, so any
            // spacing between them must come from the string resources.
            Text(
                text = stringResource(com.tortafen.engine.core.R.string.app_name) + stringResource(R.string.ui_delete_account_content),
                modifier = Modifier.padding(padding),
                color = color,
                fontSize = fontSizeM
            )
        }

        Column(
            modifier = Modifier
                .constrainAs(body) {
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                    top.linkTo(centerGuideline)
                    bottom.linkTo(parent.bottom)
                    width = Dimension.fillToConstraints
                    height = Dimension.fillToConstraints
                }
                .verticalScroll(rememberScrollState())
                .padding(horizontal = padding),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Hard-coded literal rather than a string resource, and the portrait layout repeats
            // it. Changing the wording means editing both places.
            Text(
                text = "\u82e5\u78ba\u5b9a\u8981\u522a\u9664\u5e33\u865f\uff0c\u8acb\u78ba\u8a8d\u6216\u586b\u5165\u4e0b\u65b9Email\u806f\u7d61\u8cc7\u8a0a\uff0c\u522a\u9664\u5e33\u865f\u4f5c\u696d\u5c07\u65bc30\u65e5\u5167\u8655\u7406\u4e26Email\u56de\u8986\u60a8",
                modifier = Modifier.padding(padding),
                color = color,
                fontSize = fontSizeM,
            )

            // Declared inside the body Column, so this state belongs to the landscape layout only.
            // It starts as an empty string, and that empty string is what onConfirm receives if
            // nothing is typed.
            var inputText by remember { mutableStateOf("") }
            // Email keyboard with a Done action but no keyboardActions, so pressing Done does not
            // call onConfirm; only the button does. The shared interactionSource receives this
            // field's focus and press interactions.
            TextField(
                value = inputText,
                onValueChange = { inputText = it },
                modifier = Modifier.fillMaxWidth(),
                placeholder = { AccountDeleteComposables.landscapeEmailPlaceholder() },
                keyboardOptions = KeyboardOptions(
                    keyboardType = KeyboardType.Email,
                    imeAction = ImeAction.Done
                ),
                singleLine = true,
                maxLines = 1,
                interactionSource = interactionSource,
                colors = TextFieldDefaults.textFieldColors(
                    textColor = colorResource(R.color.white),
                    backgroundColor = colorResource(R.color.login_item_background),
                    cursorColor = colorResource(R.color.white),
                    errorCursorColor = colorResource(R.color.white),
                    focusedIndicatorColor = Color.Transparent,
                    unfocusedIndicatorColor = Color.Transparent,
                    disabledIndicatorColor = Color.Transparent,
                    focusedLabelColor = colorResource(R.color.white),
                    unfocusedLabelColor = colorResource(R.color.white),
                    placeholderColor = colorResource(R.color.dot_gray)
                ),
            )

            Text(
                text = stringResource(R.string.ui_delete_account_hint),
                modifier = Modifier.padding(padding),
                color = noticeTextColor,
                fontSize = fontSizeM
            )

            // Passes inputText exactly as typed, with no trimming or format check. Because of the
            // ?. call, a null onConfirm makes the tap a no-op.
            Button(
                onClick = { onConfirm?.invoke(inputText) },
                modifier = Modifier.fillMaxWidth().padding(padding),
                colors = ButtonDefaults.buttonColors(
                    backgroundColor = Color(context.getColor(R.color.expendablelist_isexpand_false)),
                    contentColor = Color(context.getColor(R.color.white)),
                    disabledBackgroundColor = Color(context.getColor(R.color.expendablelist_isexpand_true))
                ),
            ) {
                Text(text = context.getString(R.string.continue_to_use))
            }
        }
    }
}

/**
 * A single full-screen column for portrait, in which everything scrolls together, including the
 * button. It paints PageBackgroundColor behind its content and centers its children horizontally.
 */
@Composable
fun AccountDeleteDeclarePortraitScreen(
    onConfirm: ((String) -> Unit)? = null,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() }
) {
    val context = LocalContext.current
    val padding = dimensionResource(R.dimen.setting_common_padding_small)
    val fontSizeM = fontDimensionResource(R.dimen.font_text_size_m)
    val color = colorResource(R.color.white)
    val backgroundColor = colorResource(R.color.PageBackgroundColor)
    val noticeTextColor = colorResource(R.color.delete_account_highlight_text_color)
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(backgroundColor)
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally

    ) {
        Text(
            text = stringResource(R.string.ui_delete_account_title),
            modifier = Modifier.padding(padding),
            color = color,
            fontSize = fontSizeM
        )
        // Same concatenation as the landscape header: the app name followed directly by the
        // content string.
        Text(
            text = stringResource(com.tortafen.engine.core.R.string.app_name) + stringResource(R.string.ui_delete_account_content),
            modifier = Modifier.padding(padding),
            color = color,
            fontSize = fontSizeM
        )
        // Same literal as the landscape notice, so keep the two in step when editing either.
        Text(
            text = "\u82e5\u78ba\u5b9a\u8981\u522a\u9664\u5e33\u865f\uff0c\u8acb\u78ba\u8a8d\u6216\u586b\u5165\u4e0b\u65b9Email\u806f\u7d61\u8cc7\u8a0a\uff0c\u522a\u9664\u5e33\u865f\u4f5c\u696d\u5c07\u65bc30\u65e5\u5167\u8655\u7406\u4e26Email\u56de\u8986\u60a8",
            modifier = Modifier.padding(padding),
            color = color,
            fontSize = fontSizeM
        )

        // Portrait's own input state, independent of the landscape field. It starts empty each
        // time this layout enters composition.
        var inputText by remember { mutableStateOf("") }
        TextField(
            value = inputText,
            onValueChange = { inputText = it },
            modifier = Modifier.fillMaxWidth(),
            placeholder = { AccountDeleteComposables.portraitEmailPlaceholder() },
            keyboardOptions = KeyboardOptions(
                keyboardType = KeyboardType.Email,
                imeAction = ImeAction.Done
            ),
            singleLine = true,
            maxLines = 1,
            interactionSource = interactionSource,
            colors = TextFieldDefaults.textFieldColors(
                textColor = colorResource(R.color.white),
                backgroundColor = colorResource(R.color.login_item_background),
                cursorColor = colorResource(R.color.white),
                errorCursorColor = colorResource(R.color.white),
                focusedIndicatorColor = Color.Transparent,
                unfocusedIndicatorColor = Color.Transparent,
                disabledIndicatorColor = Color.Transparent,
                focusedLabelColor = colorResource(R.color.white),
                unfocusedLabelColor = colorResource(R.color.white),
                placeholderColor = colorResource(R.color.dot_gray)
            ),
        )

        // The hint uses the highlight color, which sets it apart from the white text around it.
        Text(
            text = stringResource(R.string.ui_delete_account_hint),
            modifier = Modifier.padding(padding),
            color = noticeTextColor,
            fontSize = fontSizeM
        )

        // Same confirm behavior as landscape: the current inputText is forwarded unchanged to
        // onConfirm when onConfirm is non-null.
        Button(
            onClick = { onConfirm?.invoke(inputText) },
            modifier = Modifier.fillMaxWidth().padding(padding),
            colors = ButtonDefaults.buttonColors(
                backgroundColor = Color(context.getColor(R.color.expendablelist_isexpand_false)),
                contentColor = Color(context.getColor(R.color.white)),
                disabledBackgroundColor = Color(context.getColor(R.color.expendablelist_isexpand_true))
            ),
        ) { Text(text = context.getString(R.string.continue_to_use )) }
    }
}
