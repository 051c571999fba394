package app.group.list

import a0.z_2
import androidx.compose.ui.platform.CompositionLocalsKt
import e0.c1_2
import e0.p0_2
import h1.b_2
import h1.g_2
import jl.n_2
import kotlin.jvm.internal.Lambda
import m1.i1_2
import o0.e3_2
import r2.j_2
import res.Colors
import res.Drawables
import res.Strings
import theme.AppTypography
import u2.l_2
import v0.h_2
import v0.k_2
import v0.l2_2
import v0.q1_2

/**
 * Content of the friend group item constraint layout: avatar box, subtitle box,
 * secondary text box and the name text.
 */
class FriendGroupItemContent(
    private val scope: l_2, private val parentChanged: Int, private val onSizeChanged: () -> Unit,
    private val name: String, private val showIcon: Boolean, private val avatarRes: Int,
    private val hideSubtitle: Boolean, private val isSubtitleHighlighted: Boolean,
    private val subtitleText: String, private val secondaryText: String
) : Lambda<Unit>(2), (k_2, Int) -> Unit {

    /**
     * Emits four children into the constraint scope: the avatar, subtitle and secondary boxes,
     * then the name text. Every y call here is matched by a P call, so keep each section's
     * openings and closings balanced when editing.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(composer: k_2, changed: Int) {
        // Skips the whole body when the masked flags equal 2 and composer.k() holds. For example,
        // changed = 6 gives 6 and 0xb = 2, so the body is skipped, while changed = 3 gives 3, so
        // it is not.
        if (((changed and 0xb) xor 2) == 0 && composer.k()) {
            composer.J()
            return
        }
        // Read before scope.h() and before any child is emitted, so the check at the end can see
        // changes made during this pass.
        val helpersHashCode = scope.g()
        scope.h()
        composer.y(-277438012)
        val refs = scope.l()
        val ref_name = refs.a()
        val ref_level = refs.c()
        val ref_location = refs.d()
        val ref_actionBtn1 = refs.e()

        val guideline_horizontal = scope.c(0.7f)

        val guideline_vertical = scope.d(0.5f)
        val modifier = g_2.q

        // Avatar box: icon or the uppercase initial of the name
        composer.y(1849434622)
        // The avatar constraints take no keys, so once stored, the same AvatarBoxConstraints is
        // reused on every later pass.
        var avatarConstraints = composer.z()
        val composerCompanion = k_2.a
        if (avatarConstraints === composerCompanion.a()) {
            avatarConstraints = AvatarBoxConstraints
            composer.s(avatarConstraints)
        }
        composer.P()
        // The avatar box is attached to ref_name. The name text's constraints are keyed on
        // ref_name, so the name is placed relative to this box.
        val avatarModifier = scope.j(modifier, ref_name, avatarConstraints as (Any?) -> Unit)
        composer.y(733328855)
        val alignmentCompanion = b_2.a
        val avatarMeasurePolicy = e0.i_2.h(alignmentCompanion.o(), false, composer, 0)
        composer.y(-1323940314)
        val avatarDensity = composer.f(CompositionLocalsKt.e())
        val avatarLayoutDirection = composer.f(CompositionLocalsKt.j())
        val avatarViewConfiguration = composer.f(CompositionLocalsKt.n())
        val nodeCompanion = a2.g_2.h
        val avatarNodeFactory = nodeCompanion.a()
        val avatarContent = y1.u_2.b(avatarModifier)
        // The node-emission sequence below is repeated unchanged for the subtitle and secondary
        // boxes, so keep the three copies in step.
        if (composer.l() == null) {
            h_2.c()
        }
        composer.G()
        if (composer.g()) {
            composer.p(avatarNodeFactory)
        } else {
            composer.r()
        }
        composer.H()
        val avatarUpdater = l2_2.a(composer)
        l2_2.c(avatarUpdater, avatarMeasurePolicy, nodeCompanion.d())
        l2_2.c(avatarUpdater, avatarDensity, nodeCompanion.b())
        l2_2.c(avatarUpdater, avatarLayoutDirection, nodeCompanion.c())
        l2_2.c(avatarUpdater, avatarViewConfiguration, nodeCompanion.f())
        composer.c()
        avatarContent(q1_2.a(q1_2.b(composer)), composer, 0)
        composer.y(2058660585)
        @Suppress("UNUSED_VARIABLE")
        val boxScope = e0.k_2.a
        if (showIcon) {
            composer.y(1838891012)
            val icon = d2.e_2.d(Drawables.itemIcon, composer, 0)
            val iconPadding = 4f
            z_2.a(
                icon, null,
                c1_2.x(
                    p0_2.m(modifier, 0f, s2.g_2.g(iconPadding), 0f, s2.g_2.g(iconPadding), 5, null),
                    s2.g_2.g(50f)
                ),
                null, y1.f_2.a.b(), 0f, null, composer, 25008, 104
            )
            composer.P()
        } else {
            composer.y(1839397924)
            // uppercase() without a locale ignores the device language, so the initial is the same
            // on every device.
            val initial = n_2.j1(name).toString().uppercase()
            InitialAvatar(avatarRes, initial, composer, 0, 0)
            composer.P()
        }
        composer.P()
        composer.t()
        composer.P()
        composer.P()

        // Subtitle box
        composer.y(-1633490746)
        // A change to either guideline rebuilds the constraints. Otherwise the instance stored
        // earlier is reused.
        val subtitleConstraintsChanged = composer.Q(guideline_vertical) or composer.Q(guideline_horizontal)
        var subtitleConstraints = composer.z()
        if (subtitleConstraintsChanged || subtitleConstraints === composerCompanion.a()) {
            subtitleConstraints = SubtitleBoxConstraints(guideline_vertical, guideline_horizontal)
            composer.s(subtitleConstraints)
        }
        composer.P()
        val subtitleModifier = scope.j(modifier, ref_location, subtitleConstraints as (Any?) -> Unit)
        composer.y(733328855)
        val subtitleMeasurePolicy = e0.i_2.h(alignmentCompanion.o(), false, composer, 0)
        composer.y(-1323940314)
        val subtitleDensity = composer.f(CompositionLocalsKt.e())
        val subtitleLayoutDirection = composer.f(CompositionLocalsKt.j())
        val subtitleViewConfiguration = composer.f(CompositionLocalsKt.n())
        val subtitleNodeFactory = nodeCompanion.a()
        val subtitleContent = y1.u_2.b(subtitleModifier)
        if (composer.l() == null) {
            h_2.c()
        }
        composer.G()
        if (composer.g()) {
            composer.p(subtitleNodeFactory)
        } else {
            composer.r()
        }
        composer.H()
        val subtitleUpdater = l2_2.a(composer)
        l2_2.c(subtitleUpdater, subtitleMeasurePolicy, nodeCompanion.d())
        l2_2.c(subtitleUpdater, subtitleDensity, nodeCompanion.b())
        l2_2.c(subtitleUpdater, subtitleLayoutDirection, nodeCompanion.c())
        l2_2.c(subtitleUpdater, subtitleViewConfiguration, nodeCompanion.f())
        composer.c()
        subtitleContent(q1_2.a(q1_2.b(composer)), composer, 0)
        composer.y(2058660585)
        // hideSubtitle only empties the box. The box itself is always emitted, so ref_location
        // keeps its place in the layout.
        if (!hideSubtitle) {
            composer.y(-1880157414)
            if (isSubtitleHighlighted) {
                composer.y(-1880141201)
                val style = AppTypography.primaryStyle
                val textModifier = c1_2.n(p0_2.m(modifier, 0f, 0f, s2.g_2.g(12f), 0f, 11, null), 0f, 1, null)
                val textAlign = j_2.b.e()
                val color = d2.b_2.a(Colors.highlightedSubtitle, composer, 0)
                e3_2.b(
                    subtitleText, textModifier, color, 0L, null, null, null, 0L, null, j_2.g(textAlign), 0L, 0,
                    false, 0, 0, null, style, composer, 48, 0, 65016
                )
                composer.P()
            } else {
                // When the subtitle is not highlighted, subtitleText is never shown and the
                // placeholder string takes its place.
                composer.y(-1879658252)
                val text = d2.h_2.a(Strings.subtitlePlaceholder, composer, 0)
                val style = AppTypography.primaryStyle
                val textModifier = c1_2.n(p0_2.m(modifier, 0f, 0f, s2.g_2.g(12f), 0f, 11, null), 0f, 1, null)
                val textAlign = j_2.b.e()
                e3_2.b(
                    text, textModifier, i1_2.b.d(), 0L, null, null, null, 0L, null, j_2.g(textAlign), 0L, 0,
                    false, 0, 0, null, style, composer, 432, 0, 65016
                )
                composer.P()
            }
        } else {
            // Each branch opens exactly one group, and the P call right after the if closes it.
            composer.y(-1910861488)
        }
        composer.P()
        composer.P()
        composer.t()
        composer.P()
        composer.P()

        // Secondary text box
        composer.y(-1633490746)
        val secondaryConstraintsChanged = composer.Q(guideline_vertical) or composer.Q(guideline_horizontal)
        var secondaryConstraints = composer.z()
        if (secondaryConstraintsChanged || secondaryConstraints === composerCompanion.a()) {
            secondaryConstraints = SecondaryBoxConstraints(guideline_vertical, guideline_horizontal)
            composer.s(secondaryConstraints)
        }
        composer.P()
        val secondaryModifier = scope.j(modifier, ref_actionBtn1, secondaryConstraints as (Any?) -> Unit)
        composer.y(733328855)
        val secondaryMeasurePolicy = e0.i_2.h(alignmentCompanion.o(), false, composer, 0)
        composer.y(-1323940314)
        val secondaryDensity = composer.f(CompositionLocalsKt.e())
        val secondaryLayoutDirection = composer.f(CompositionLocalsKt.j())
        val secondaryViewConfiguration = composer.f(CompositionLocalsKt.n())
        val secondaryNodeFactory = nodeCompanion.a()
        val secondaryContent = y1.u_2.b(secondaryModifier)
        if (composer.l() == null) {
            h_2.c()
        }
        composer.G()
        if (composer.g()) {
            composer.p(secondaryNodeFactory)
        } else {
            composer.r()
        }
        composer.H()
        val secondaryUpdater = l2_2.a(composer)
        l2_2.c(secondaryUpdater, secondaryMeasurePolicy, nodeCompanion.d())
        l2_2.c(secondaryUpdater, secondaryDensity, nodeCompanion.b())
        l2_2.c(secondaryUpdater, secondaryLayoutDirection, nodeCompanion.c())
        l2_2.c(secondaryUpdater, secondaryViewConfiguration, nodeCompanion.f())
        composer.c()
        secondaryContent(q1_2.a(q1_2.b(composer)), composer, 0)
        composer.y(2058660585)
        // The same flag also hides this text. secondaryText is shown whenever the subtitle is not
        // hidden, whether or not it is highlighted.
        if (!hideSubtitle) {
            composer.y(-1166978963)
            val style = AppTypography.secondaryStyle
            val textModifier = c1_2.n(p0_2.m(modifier, 0f, 0f, s2.g_2.g(12f), 0f, 11, null), 0f, 1, null)
            val textAlign = j_2.b.e()
            val color = i1_2.b.d()
            e3_2.b(
                secondaryText, textModifier, color, 0L, null, null, null, 0L, null, j_2.g(textAlign), 0L, 0,
                false, 0, 0, null, style, composer, 432, 0, 65016
            )
        } else {
            composer.y(-1199111889)
        }
        composer.P()
        composer.P()
        composer.t()
        composer.P()
        composer.P()

        // Name text, single line
        composer.y(-1633490746)
        // Keyed on ref_name and the horizontal guideline, so a new avatar reference rebuilds the
        // name constraints.
        val nameConstraintsChanged = composer.Q(ref_name) or composer.Q(guideline_horizontal)
        var nameConstraints = composer.z()
        if (nameConstraintsChanged || nameConstraints === composerCompanion.a()) {
            nameConstraints = NameTextConstraints(ref_name, guideline_horizontal)
            composer.s(nameConstraints)
        }
        composer.P()
        val nameModifier = p0_2.m(
            scope.j(modifier, ref_level, nameConstraints as (Any?) -> Unit), s2.g_2.g(4f), 0f, 0f, 0f, 14, null
        )
        val nameStyle = AppTypography.primaryStyle
        val nameColor = i1_2.b.j()
        val nameAlign = j_2.b.d()
        val nameOverflow = r2.t_2.a.b()
        e3_2.b(
            name, nameModifier, nameColor, 0L, null, null, null, 0L, null, j_2.g(nameAlign), 0L, nameOverflow,
            false, 1, 0, null, nameStyle, composer, 384, 3120, 54776
        )
        composer.P()

        // Constraint helpers changed during composition
        if (scope.g() != helpersHashCode) {
            onSizeChanged()
        }
    }

}
