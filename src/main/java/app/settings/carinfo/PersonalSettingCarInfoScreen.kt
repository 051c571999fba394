/*
 * Collects a vehicle's height, width and weight as text and passes them to CarInfoViewModel as a
 * CarInfo. PersonalSettingCarInfoScreen owns the three strings in saveable state and chooses a
 * portrait or landscape layout from the current configuration. Both layouts are stateless: they
 * render the strings they are given and report edits back through callbacks. Each layout derives
 * an over-limit flag per field from the text, shows a red warning under each field that is over,
 * and runs onNext only when no flag is set. onNext converts the strings in sendDatas and hands the
 * result to setCarInfo, while onPrev and the top bar's action call back into the view model and
 * the caller's dialog state.
 */
package app.settings.carinfo

import app.settings.ui.PersonalSettingTopBar as SettingTopBar
import android.content.res.Configuration
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.LocalTextStyle
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import androidx.hilt.navigation.compose.hiltViewModel
import lf.R
import ui.compose.component.ButtonWith9Png as StyledButton
import app.button.ButtonState as ButtonStyle
import vehicle2.CarInfo

/**
 * The text state lives here, above the orientation branch, and both layouts get the same state and
 * callbacks, so switching orientation keeps whatever was typed. The caller owns isShowPassDialog,
 * and this screen only ever sets it to true.
 */
@Composable
fun PersonalSettingCarInfoScreen(
    viewModel: CarInfoViewModel = hiltViewModel(),
    isShowPassDialog: MutableState<Boolean>
) {
    // rememberSaveable keeps each string across configuration changes and saved-state restoration,
    // so rotating the device does not clear the fields. An empty string means the user left the
    // field blank, and sendDatas turns that into null.
    var heightText by rememberSaveable { mutableStateOf("") }
    var widthText by rememberSaveable { mutableStateOf("") }
    var weightText by rememberSaveable { mutableStateOf("") }
    // LocalConfiguration is read as a composition local, so an orientation change recomposes this
    // function and swaps the layout below.
    val configuration = LocalConfiguration.current

    Scaffold(
        topBar = {
            SettingTopBar({
                // The top bar's action only raises the caller-owned flag. Showing and dismissing
                // whatever the flag controls is left to the holder of isShowPassDialog.
                isShowPassDialog.value = true
            })
        }
    ) {
        // Any orientation other than landscape, including an undefined one, takes the portrait
        // branch.
        if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // The onNext lambda reads heightText, widthText and weightText through their state
            // delegates when it is invoked, so it sends the values current at click time. onPrev
            // leaves the text untouched and only calls refreshStatus on the view model.
            PersonalSettingCarInfoLandScreen(
                height = heightText,
                width = widthText,
                weight = weightText,
                onHeightChange = { heightText = it },
                onWidthChange = { widthText = it },
                onWeightChange = { weightText = it },
                onNext = { sendDatas(viewModel, heightText, widthText, weightText) },
                onPrev = { viewModel.refreshStatus() }
            )
        } else {
            // This call takes the same arguments as the landscape branch. A change to one call
            // must be made to the other, or the two orientations will behave differently.
            PersonalSettingCarInfoPortraitScreen(
                height = heightText,
                width = widthText,
                weight = weightText,
                onHeightChange = { heightText = it },
                onWidthChange = { widthText = it },
                onWeightChange = { weightText = it },
                onNext = { sendDatas(viewModel, heightText, widthText, weightText) },
                onPrev = { viewModel.refreshStatus() }
            )
        }
    }
}

// Blank fields are sent as null
private fun sendDatas(viewModel: CarInfoViewModel, height: String, width: String, weight: String) {
    // Blank text (empty or whitespace-only) becomes null, and anything else goes through toInt,
    // which throws on text it cannot parse. The layouts call onNext only when every non-blank
    // field passes toIntOrNull, because a failed parse counts as over the limit. So by this point
    // all non-blank text parses. Example: height "1800", width "" and weight " " give
    // CarInfo(1800, null, null).
    val heightValue = if (height.isBlank()) null else height.toInt()
    val weightValue = if (weight.isBlank()) null else weight.toInt()
    // This applies the same blank-to-null rule as the other two fields, with the condition written
    // negated.
    val widthValue = if (!width.isBlank()) width.toInt() else null
    // The arguments go in height, width, weight order, whatever order the values were computed in
    // above.
    val carInfo = CarInfo(heightValue, widthValue, weightValue)
    // This call is the function's only output. Nothing is returned and the text state is not
    // reset, so the fields keep their contents after Next.
    viewModel.setCarInfo(carInfo)
}

/**
 * The layout is stateless: it shows only the strings passed in. With the default no-op callbacks,
 * typing changes nothing on screen.
 */
@Composable
fun PersonalSettingCarInfoPortraitScreen(
    height: String = "",
    width: String = "",
    weight: String = "",
    onHeightChange: (String) -> Unit = {},
    onWidthChange: (String) -> Unit = {},
    onWeightChange: (String) -> Unit = {},
    onNext: () -> Unit = {},
    onPrev: () -> Unit = {}
) {
    // A flag is set when the text is non-blank and either parses above the limit or fails to
    // parse, since a failed parse is replaced by Int.MAX_VALUE. For example, height "5000" gives
    // 5000 > 4999, which is over. "4999" is not over. "12a" gives null, then Int.MAX_VALUE, which
    // is over. "" is not over. Width is allowed up to 2999 and weight up to 41999.
    val isHeightOver = !height.isBlank() && (height.toIntOrNull() ?: Int.MAX_VALUE) > 4999
    val isWidthOver = !width.isBlank() && (width.toIntOrNull() ?: Int.MAX_VALUE) > 2999
    val isWeightOver = !weight.isBlank() && (weight.toIntOrNull() ?: Int.MAX_VALUE) > 41999

    Column(
        modifier = Modifier
            .background(colorResource(R.color.page_background))
            .fillMaxSize(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {

        // Unweighted children (the header and the button row) are measured first, and the rest is
        // split 6.5 : 0.5 between the fields, which scroll when they need more, and the spacer.
        Row(
            modifier = Modifier
                .padding(horizontal = 16.dp, vertical = 8.dp),
            horizontalArrangement = Arrangement.SpaceEvenly
        ) {
            // The icon gets a 64dp box with 8dp padding inside it, so the drawn image is 48dp.
            Image(
                painter = painterResource(R.drawable.dialog2_title_icon),
                contentDescription = "title icon",
                modifier = Modifier.size(64.dp).padding(8.dp)
            )
            Column(
                modifier = Modifier.padding(horizontal = 16.dp),
                verticalArrangement = Arrangement.Center
            ) {
                // The title and subtitle are hard-coded strings rather than string resources, so
                // they show the same text whatever the device locale.
                Text(text = "請填寫您的愛車資料", color = Color.Black, fontSize = 16.sp, fontWeight = FontWeight.Bold)
                Text(text = "我們將依您的愛車資料在路徑規劃時避開禁行路段或推薦停車場", color = Color.Gray, fontSize = 12.sp)
            }
        }

        // verticalScroll comes after weight, so the column first receives its weighted height and
        // then scrolls its content within it. The padding that follows the scroll sits inside the
        // scrolled content.
        Column(
            modifier = Modifier
                .weight(6.5f)
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 16.dp)
        ) {
            // Each field row puts the label on the left and the text field on the right, over
            // R.color.bg_common clipped to 8dp rounded corners.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(8.dp))
                    .background(colorResource(R.color.bg_common)),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(text = "車高(mm)", modifier = Modifier.padding(16.dp), color = Color.Black)

                // The typed digits are centred inside the field.
                val textFieldStyle = LocalTextStyle.current.copy(
                    textAlign = TextAlign.Center
                )

                // The field's background matches the row's and both borders are transparent, so
                // the field draws no outline and reads as part of the row.
                val customColors = TextFieldDefaults.outlinedTextFieldColors(
                    textColor = Color.Black,
                    backgroundColor = colorResource(R.color.bg_common),
                    focusedBorderColor = Color.Transparent,
                    unfocusedBorderColor = Color.Transparent
                )

                // The field is controlled and shows only the height parameter. An edit longer than
                // 4 characters is never passed on, so the field keeps its previous text; pasting
                // "12345", for example, leaves the old value. The largest accepted text, 9999, is
                // still flagged over 4999.
                OutlinedTextField(
                    value = height,
                    onValueChange = { newText ->
                        if (newText.length <= 4) {
                            onHeightChange(newText)
                        }
                    },
                    textStyle = textFieldStyle,
                    placeholder = {},
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                    singleLine = true,
                    maxLines = 1,
                    colors = customColors
                )
            }

            // This row is always present and holds an empty string when the value is in range, so
            // showing the warning does not move the fields below. Its 8dp padding (and the header's
            // smaller icon and padding) keep the three fields in view on a small phone.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The warning is recomputed from isHeightOver on every composition, so it appears
                // and disappears as the user types, with no separate error state.
                Text(
                    text = if (isHeightOver) "超過車高限制!" else "",
                    modifier = Modifier.padding(8.dp),
                    color = colorResource(R.color.red)
                )
            }

            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(8.dp))
                    .background(colorResource(R.color.bg_common)),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The width row is built the same way as the height row; only the label, value,
                // callback and limit differ.
                Text(text = "車寬(mm)", modifier = Modifier.padding(16.dp), color = Color.Black)

                val textFieldStyle = LocalTextStyle.current.copy(
                    textAlign = TextAlign.Center
                )

                val customColors = TextFieldDefaults.outlinedTextFieldColors(
                    textColor = Color.Black,
                    backgroundColor = colorResource(R.color.bg_common),
                    focusedBorderColor = Color.Transparent,
                    unfocusedBorderColor = Color.Transparent
                )

                // Width has the same 4-character cap as height. Accepted text runs up to 9999, so
                // any value above 2999 still shows the warning.
                OutlinedTextField(
                    value = width,
                    onValueChange = { newText ->
                        if (newText.length <= 4) {
                            onWidthChange(newText)
                        }
                    },
                    textStyle = textFieldStyle,
                    placeholder = {},
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                    singleLine = true,
                    maxLines = 1,
                    colors = customColors
                )
            }

            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The width warning text follows isWidthOver on every composition.
                Text(
                    text = if (isWidthOver) "超過車寬限制!" else "",
                    modifier = Modifier.padding(8.dp),
                    color = colorResource(R.color.red)
                )
            }

            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(8.dp))
                    .background(colorResource(R.color.bg_common)),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The weight row repeats the field row pattern with its own unit in the label.
                Text(text = "車重(kg)", modifier = Modifier.padding(16.dp), color = Color.Black)

                val textFieldStyle = LocalTextStyle.current.copy(
                    textAlign = TextAlign.Center
                )

                val customColors = TextFieldDefaults.outlinedTextFieldColors(
                    textColor = Color.Black,
                    backgroundColor = colorResource(R.color.bg_common),
                    focusedBorderColor = Color.Transparent,
                    unfocusedBorderColor = Color.Transparent
                )

                // Weight allows 5 characters, one more than the other fields, because its 41999
                // limit has five digits. For example, "42000" is accepted as text and then flagged
                // over.
                OutlinedTextField(
                    value = weight,
                    onValueChange = { newText ->
                        if (newText.length <= 5) {
                            onWeightChange(newText)
                        }
                    },
                    textStyle = textFieldStyle,
                    placeholder = {},
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                    singleLine = true,
                    maxLines = 1,
                    colors = customColors
                )
            }

            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The weight warning follows isWeightOver and is the last row inside the scrolling
                // column.
                Text(
                    text = if (isWeightOver) "超過車重限制!" else "",
                    modifier = Modifier.padding(8.dp),
                    color = colorResource(R.color.red)
                )
            }
        }

        // Both buttons carry weight(1f), so this Row gives them equal widths.
        Row {
            // Prev calls onPrev with no check on the fields, so it works even while a warning is
            // showing.
            StyledButton(
                Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 8.dp, vertical = 16.dp)
                    .weight(1f),
                ButtonStyle(
                    app.ui.resources.R.color.prev_button_background,
                    app.ui.resources.R.color.prev_button_foreground,
                    app.ui.resources.R.color.prev_button_foreground
                ),
                true,
                { onPrev() }
            ) { CarChargingSpecComposables.previousStepPortrait() }
            // Next captures the three flags from this composition; each edit recomposes the layout
            // and rebuilds this lambda with fresh flags.
            StyledButton(
                Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 8.dp, vertical = 16.dp)
                    .weight(1f),
                ButtonStyle(
                    app.ui.resources.R.color.next_button_background,
                    app.ui.resources.R.color.next_button_foreground,
                    app.ui.resources.R.color.next_button_foreground
                ),
                true,
                {
                    // Only continue when no value exceeds its limit
                    if (!isWidthOver && !isHeightOver && !isWeightOver) {
                        onNext()
                    }
                }
            ) { CarChargingSpecComposables.nextStepPortrait() }
        }

        // Alongside the 6.5 weight above, this spacer takes 0.5 / 7, or 1/14, of the height left
        // after the header and button row, which lifts the buttons off the bottom edge.
        Spacer(modifier = Modifier.weight(0.5f))
    }

}

/**
 * The landscape layout takes the same parameters and enforces the same limits and length caps as
 * the portrait layout, arranged with ConstraintLayout instead of nested columns.
 */
@Composable
fun PersonalSettingCarInfoLandScreen(
    height: String = "",
    width: String = "",
    weight: String = "",
    onHeightChange: (String) -> Unit = {},
    onWidthChange: (String) -> Unit = {},
    onWeightChange: (String) -> Unit = {},
    onNext: () -> Unit = {},
    onPrev: () -> Unit = {}
) {

    // Landscape splits the screen at a vertical guideline at 50%. The fields go on the left half,
    // and the header and both buttons go on the right half, on portrait's page colour.
    ConstraintLayout(modifier = Modifier.background(colorResource(R.color.page_background)).fillMaxSize()) {
        // Each ref is bound to one composable by constrainAs below. A ref can be linked to before
        // its composable is declared, as the header does with nextButtonRef.
        val (fieldsRef, headerRef, nextButtonRef, prevButtonRef) = createRefs()
        // The guideline sits at half the parent's width from the start edge, which is the right
        // side in a right-to-left layout.
        val guideline = createGuidelineFromStart(0.5f)

        // These use the same over-limit rule as the portrait layout, computed inside the
        // ConstraintLayout content so the Next button's lambda below can capture them.
        val isHeightOver = !height.isBlank() && (height.toIntOrNull() ?: Int.MAX_VALUE) > 4999
        val isWidthOver = !width.isBlank() && (width.toIntOrNull() ?: Int.MAX_VALUE) > 2999
        val isWeightOver = !weight.isBlank() && (weight.toIntOrNull() ?: Int.MAX_VALUE) > 41999

        Row(
            modifier = Modifier
                .constrainAs(headerRef) {
                    // The header spans from the guideline to the parent's end, and its bottom is
                    // tied to the Next button's top.
                    start.linkTo(guideline)
                    end.linkTo(parent.end)
                    bottom.linkTo(nextButtonRef.top)
                    // Within the right half: wrapping its content, the header ran over the fields
                    // (this.: the screen's width parameter shadows the scope's).
                    this.width = Dimension.fillToConstraints
                }
                .padding(horizontal = 8.dp),
            horizontalArrangement = Arrangement.SpaceEvenly
        ) {
            // The header icon uses the same 64dp box and 8dp inner padding as in portrait.
            Image(
                painter = painterResource(R.drawable.dialog2_title_icon),
                contentDescription = "title icon",
                modifier = Modifier.size(64.dp).padding(8.dp)
            )
            // The text column has padding on all sides here, whereas portrait pads it horizontally
            // only.
            Column(
                modifier = Modifier.padding(16.dp),
                verticalArrangement = Arrangement.Center
            ) {
                Text(text = "請填寫您的愛車資料", color = Color.Black, fontSize = 16.sp, fontWeight = FontWeight.Bold)
                Text(text = "我們將依您的愛車資料在路徑規劃時避開禁行路段或推薦停車場", color = Color.Gray, fontSize = 12.sp)
            }
        }

        // Prev and Next are linked to each other and to the guideline and parent end in both
        // directions, forming a horizontal chain that spreads the pair side by side across the
        // right half. With no width set, each button wraps its content.
        StyledButton(
            Modifier
                .constrainAs(prevButtonRef) {
                    // Both buttons hang from the header's bottom while the header's bottom is
                    // linked to Next's top, so the header and buttons are placed relative to each
                    // other rather than to the parent's top or bottom.
                    top.linkTo(headerRef.bottom)
                    start.linkTo(guideline)
                    end.linkTo(nextButtonRef.start)
                }
                .padding(horizontal = 8.dp, vertical = 16.dp),
            ButtonStyle(
                app.ui.resources.R.color.prev_button_background,
                app.ui.resources.R.color.prev_button_foreground,
                app.ui.resources.R.color.prev_button_foreground
            ),
            true,
            { onPrev() }
        ) { CarChargingSpecComposables.previousStepLand() }

        // Next is gated as in portrait. An over-limit or unparseable field makes the click do
        // nothing, with no feedback beyond the warning rows already shown.
        StyledButton(
            Modifier
                .constrainAs(nextButtonRef) {
                    top.linkTo(headerRef.bottom)
                    // Next starts at Prev's end and runs to the parent's end, which closes the
                    // chain begun by Prev.
                    start.linkTo(prevButtonRef.end)
                    end.linkTo(parent.end)
                }
                .padding(horizontal = 8.dp, vertical = 16.dp),
            ButtonStyle(
                app.ui.resources.R.color.next_button_background,
                app.ui.resources.R.color.next_button_foreground,
                app.ui.resources.R.color.next_button_foreground
            ),
            true,
            {
                // Only continue when no value exceeds its limit
                if (!isWidthOver && !isHeightOver && !isWeightOver) {
                    onNext()
                }
            }
        ) { CarChargingSpecComposables.nextStepLand() }

        // The fields fill the left half of the screen and scroll when they need more height.
        Column(
            modifier = Modifier
                .constrainAs(fieldsRef) {
                    // The column is pinned to all four sides of the left half: parent start to
                    // guideline, parent top to parent bottom.
                    start.linkTo(parent.start)
                    end.linkTo(guideline)
                    top.linkTo(parent.top)
                    bottom.linkTo(parent.bottom)
                    this.width = Dimension.fillToConstraints
                    // height is qualified with this. for the same reason as width: the height
                    // parameter is the text being edited, not the layout dimension.
                    this.height = Dimension.fillToConstraints
                }
                .verticalScroll(rememberScrollState())
                .padding(16.dp)
        ) {
            // The field rows, warning rows, length caps and colours repeat the portrait layout. A
            // change to a field in one layout needs the same change in the other.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(8.dp))
                    .background(colorResource(R.color.bg_common)),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(text = "車高(mm)", modifier = Modifier.padding(16.dp), color = Color.Black)
                val textFieldStyle = LocalTextStyle.current.copy(
                    textAlign = TextAlign.Center
                )

                val customColors = TextFieldDefaults.outlinedTextFieldColors(
                    textColor = Color.Black,
                    backgroundColor = colorResource(R.color.bg_common),
                    focusedBorderColor = Color.Transparent,
                    unfocusedBorderColor = Color.Transparent
                )

                // Height edits longer than 4 characters are dropped, as in portrait, so the field
                // keeps its previous text.
                OutlinedTextField(
                    value = height,
                    onValueChange = { newText ->
                        if (newText.length <= 4) {
                            onHeightChange(newText)
                        }
                    },
                    textStyle = textFieldStyle,
                    placeholder = {},
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                    singleLine = true,
                    maxLines = 1,
                    colors = customColors
                )
            }
            // The height warning row stays in place with empty text while the value is in range.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // 8dp padding here, as in portrait, keeps the three warning rows compact in the
                // shorter height.
                Text(
                    text = if (isHeightOver) "超過車高限制!" else "",
                    modifier = Modifier.padding(8.dp),
                    color = colorResource(R.color.red)
                )
            }

            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(8.dp))
                    .background(colorResource(R.color.bg_common)),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(text = "車寬(mm)", modifier = Modifier.padding(16.dp), color = Color.Black)
                val textFieldStyle = LocalTextStyle.current.copy(
                    textAlign = TextAlign.Center
                )

                val customColors = TextFieldDefaults.outlinedTextFieldColors(
                    textColor = Color.Black,
                    backgroundColor = colorResource(R.color.bg_common),
                    focusedBorderColor = Color.Transparent,
                    unfocusedBorderColor = Color.Transparent
                )

                // Width has the same 4-character cap. Accepted values above 2999, up to 9999, are
                // flagged by isWidthOver.
                OutlinedTextField(
                    value = width,
                    onValueChange = { newText ->
                        if (newText.length <= 4) {
                            onWidthChange(newText)
                        }
                    },
                    textStyle = textFieldStyle,
                    placeholder = {},
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                    singleLine = true,
                    maxLines = 1,
                    colors = customColors
                )
            }
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The width warning is recomputed from isWidthOver on every composition.
                Text(
                    text = if (isWidthOver) "超過車寬限制!" else "",
                    modifier = Modifier.padding(8.dp),
                    color = colorResource(R.color.red)
                )
            }

            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(8.dp))
                    .background(colorResource(R.color.bg_common)),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(text = "車重(kg)", modifier = Modifier.padding(16.dp), color = Color.Black)
                val textFieldStyle = LocalTextStyle.current.copy(
                    textAlign = TextAlign.Center
                )

                val customColors = TextFieldDefaults.outlinedTextFieldColors(
                    textColor = Color.Black,
                    backgroundColor = colorResource(R.color.bg_common),
                    focusedBorderColor = Color.Transparent,
                    unfocusedBorderColor = Color.Transparent
                )

                // Weight has a 5-character cap, matching the five digits of its 41999 limit.
                OutlinedTextField(
                    value = weight,
                    onValueChange = { newText ->
                        if (newText.length <= 5) {
                            onWeightChange(newText)
                        }
                    },
                    textStyle = textFieldStyle,
                    placeholder = {},
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                    singleLine = true,
                    maxLines = 1,
                    colors = customColors
                )
            }
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The weight warning follows isWeightOver like the other two. All three flags
                // together decide whether the Next button above acts.
                Text(
                    text = if (isWeightOver) "超過車重限制!" else "",
                    modifier = Modifier.padding(8.dp),
                    color = colorResource(R.color.red)
                )
            }
        }
    }

}
