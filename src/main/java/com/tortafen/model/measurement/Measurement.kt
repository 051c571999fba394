/*
 * Wraps Double amounts as typed units of length, time, speed and weight, so a number always
 * carries its unit and can be converted to any other unit of the same kind. Each kind is an
 * interface whose value classes implement every conversion by scaling by a fixed factor, sometimes
 * going through another unit (kilometres through metres, metres per second to miles per hour
 * through kilometres per hour). Companion factories wrap a raw number or build one unit from
 * another. Nothing is mutable or shared: every conversion returns a new wrapper and leaves the
 * receiver unchanged.
 */
package com.tortafen.model.measurement

import androidx.annotation.Keep

/**
 * Declares no members of its own and only groups the four unit families under one name.
 */
@Keep
class Measurement {

    /**
     * Length units; every class converts to all four, so any length can be re-expressed without
     * knowing its starting unit.
     */
    @Keep
    interface Dimension {
        fun toMillimeters(): Millimeters
        fun toCentimeters(): Centimeters
        fun toMeters(): Meters
        fun toKilometers(): Kilometers


        /**
         * The default of 2 lives only here, since Kotlin overrides take the interface default, so
         * Millimeters(12.345).format() gives "12.35 mm" (Formatter rounds half-up). decimals is
         * spliced into the pattern, so it must be zero or more, and the decimal separator follows
         * the default locale.
         */
        fun format(decimals: Int = 2): String

        @Keep
        @JvmInline
        value class Millimeters(val value: Double) : Dimension {
            override fun toMillimeters(): Millimeters = this
            /**
             * Divides by 10, so 25 mm becomes 2.5 cm.
             */
            override fun toCentimeters(): Centimeters = Centimeters(value / 10)
            override fun toMeters(): Meters = Meters(value / 1000)
            /**
             * Goes through metres rather than dividing directly: 2,500,000 mm becomes 2,500 m,
             * then 2.5 km.
             */
            override fun toKilometers(): Kilometers = Kilometers.fromMeters(toMeters())
            override fun format(decimals: Int) = "%.${decimals}f mm".format(value)

            /**
             * of keeps the amount as millimetres, while the from* factories scale another unit
             * into millimetres.
             */
            companion object {
                @Keep
                fun of(amount: Double) = Millimeters(amount)

                @Keep
                fun fromKilometers(amount: Kilometers) = fromMeters(amount.toMeters())
                @Keep
                fun fromMeters(amount: Meters) = Millimeters(amount.value * 1000)

                @Keep
                fun fromCentimeters(amount: Centimeters) = Millimeters(amount.value * 10)
            }
        }

        @Keep
        @JvmInline
        value class Centimeters(val value: Double) : Dimension {
            override fun toMillimeters(): Millimeters = Millimeters(value * 10)
            override fun toCentimeters(): Centimeters = this
            override fun toMeters(): Meters = Meters(value / 100)
            /**
             * Like the other small units, reaches kilometres through metres: 250,000 cm becomes
             * 2,500 m, then 2.5 km.
             */
            override fun toKilometers(): Kilometers = Kilometers.fromMeters(toMeters())
            override fun format(decimals: Int) = "%.${decimals}f cm".format(value)

            companion object {
                @Keep
                fun of(amount: Double) = Centimeters(amount)


                @Keep
                fun fromKilometers(amount: Kilometers) = fromMeters(amount.toMeters())
                @Keep
                fun fromMeters(amount: Meters) = Centimeters(amount.value * 100)

                @Keep
                fun fromMillimeters(amount: Millimeters) = Centimeters(amount.value / 10)

            }
        }

        @Keep
        @JvmInline
        value class Meters(val value: Double) : Dimension {
            override fun toMillimeters(): Millimeters = Millimeters(value * 1000)
            override fun toCentimeters(): Centimeters = Centimeters(value * 100)
            override fun toMeters(): Meters = this
            /**
             * Divides directly, the step that the other units' kilometre conversions route
             * through.
             */
            override fun toKilometers(): Kilometers = Kilometers(value / 1000)
            override fun format(decimals: Int) = "%.${decimals}f m".format(value)

            companion object {
                @Keep
                fun of(amount: Double) = Meters(amount)

                @Keep
                fun fromCentimeters(amount: Centimeters) = Meters(amount.value / 100)
                @Keep
                fun fromKilometers(amount: Kilometers) = Meters(amount.value * 1000)
                @Keep
                fun fromMillimeters(amount: Millimeters) = Meters(amount.value / 1000)
            }
        }

        @Keep
        @JvmInline
        value class Kilometers(val value: Double) : Dimension {
            /**
             * Converts to metres first: 0.002 km becomes 2 m, then 2,000 mm.
             */
            override fun toMillimeters(): Millimeters = toMeters().toMillimeters()
            override fun toCentimeters(): Centimeters = toMeters().toCentimeters()
            override fun toMeters(): Meters = Meters(value * 1000)
            override fun toKilometers(): Kilometers = this
            override fun format(decimals: Int) = "%.${decimals}f km".format(value)

            companion object {
                @Keep
                fun of(amount: Double) = Kilometers(amount)

                @Keep
                fun fromCentimeters(amount: Centimeters) = fromMeters(amount.toMeters())
                @Keep
                fun fromMeters(amount: Meters) = Kilometers(amount.value / 1000)
                @Keep
                fun fromMillimeters(amount: Millimeters) = fromMeters(amount.toMeters())
            }
        }
    }

    /**
     * Time unit can be called as [Time.Seconds]/ [Time.Minutes]/ [Time.Hours]
     * */
    @Keep
    interface Time {
        /**
         * Time units; seconds, minutes and hours each convert to the other two with factors of 60
         * and 3,600.
         */
        fun toSeconds(): Seconds
        fun toMinutes(): Minutes
        fun toHours(): Hours
        /**
         * Defaults to whole numbers, so Seconds(90.6).format() gives "91 s".
         */
        fun format(decimals: Int = 0): String

        @Keep
        @JvmInline
        value class Seconds(val value: Double) : Time {
            /**
             * 90 s becomes 1.5 min.
             */
            override fun toMinutes(): Minutes = Minutes(value / 60)
            /**
             * 5,400 s becomes 1.5 h.
             */
            override fun toHours(): Hours = Hours(value / 3600)
            override fun toSeconds(): Seconds = this
            override fun format(decimals: Int): String = "%.${decimals}f s".format(value)

            companion object {
                @Keep
                fun fromHours(amount: Hours) = Seconds(amount.value * 3600)
                @Keep
                fun fromMinutes(amount: Minutes) = Seconds(amount.value * 60)

                @Keep
                fun of(amount: Double) = Seconds(amount)
                // Lets callers pass whole seconds; the Int is widened to Double before wrapping.
                @Keep
                fun of(amount: Int) = Seconds(amount.toDouble())
            }
        }

        @Keep
        @JvmInline
        value class Minutes(val value: Double) : Time {
            override fun toMinutes(): Minutes = this
            /**
             * 90 min becomes 1.5 h.
             */
            override fun toHours(): Hours = Hours(value / 60)
            override fun toSeconds(): Seconds = Seconds(value * 60)
            override fun format(decimals: Int): String = "%.${decimals}f min".format(value)

            companion object {
                @Keep
                fun fromHours(amount: Hours) = Minutes(amount.value * 60)
                @Keep
                fun fromSeconds(amount: Seconds) = Minutes(amount.value / 60)

                @Keep
                fun of(amount: Double) = Minutes(amount)
            }
        }

        @Keep
        @JvmInline
        value class Hours(val value: Double) : Time {
            override fun toMinutes(): Minutes = Minutes(value * 60)
            /**
             * 1.5 h becomes 5,400 s.
             */
            override fun toSeconds(): Seconds = Seconds(value * 3600)
            override fun toHours(): Hours = this
            override fun format(decimals: Int): String = "%.${decimals}f h".format(value)

            companion object {
                @Keep
                fun fromMinutes(amount: Minutes) = Hours(amount.value / 60)
                @Keep
                fun fromSeconds(amount: Seconds) = Hours(amount.value / 3600)

                @Keep
                fun of(amount: Double) = Hours(amount)
            }
        }
    }

    @Keep
    interface Speed {
        /**
         * Speed units; km/h is the hub, and m/s and mph reach each other through it.
         */
        fun toMetersPerSecond(): MetersPerSecond
        fun toKilometersPerHour(): KilometersPerHour
        fun toMilesPerHour(): MilesPerHour
        /**
         * Defaults to whole numbers, so 22.37 mph prints as "22 mph".
         */
        fun format(decimals: Int = 0): String

        @Keep
        @JvmInline
        value class MetersPerSecond(val value: Double) : Speed {
            override fun toMetersPerSecond(): MetersPerSecond = this
            /**
             * 10 m/s times 3.6 gives 36 km/h.
             */
            override fun toKilometersPerHour(): KilometersPerHour = KilometersPerHour(value * 3.6)
            /**
             * Chains through km/h: 10 m/s becomes 36 km/h, then 36 × 0.621371 = 22.369356 mph.
             */
            override fun toMilesPerHour(): MilesPerHour = toKilometersPerHour().toMilesPerHour()
            override fun format(decimals: Int): String = "%.${decimals}f m/s".format(value)

            companion object {
                @Keep
                fun of(amount: Double) = MetersPerSecond(amount)
            }
        }

        @Keep
        @JvmInline
        value class KilometersPerHour(val value: Double) : Speed {
            override fun toMetersPerSecond(): MetersPerSecond = MetersPerSecond(value / 3.6)
            override fun toKilometersPerHour(): KilometersPerHour = this
            /**
             * Miles per kilometre factor; MilesPerHour.toKilometersPerHour divides by the same
             * number, so a round trip returns the start value up to floating-point rounding.
             */
            override fun toMilesPerHour(): MilesPerHour = MilesPerHour(value * 0.621371)
            override fun format(decimals: Int): String = "%.${decimals}f km/h".format(value)

            companion object {
                @Keep
                fun of(amount: Double) = KilometersPerHour(amount)

                @Keep
                fun of(amount: Int) = of(amount.toDouble())
            }
        }

        @Keep
        @JvmInline
        value class MilesPerHour(val value: Double) : Speed {
            /**
             * Chains through km/h: 60 mph becomes about 96.56 km/h, then divided by 3.6 about
             * 26.82 m/s.
             */
            override fun toMetersPerSecond(): MetersPerSecond = toKilometersPerHour().toMetersPerSecond()
            override fun toKilometersPerHour(): KilometersPerHour = KilometersPerHour(value / 0.621371)
            override fun toMilesPerHour(): MilesPerHour = this
            override fun format(decimals: Int): String = "%.${decimals}f mph".format(value)

            companion object {
                @Keep
                fun of(amount: Double) = MilesPerHour(amount)
            }
        }
    }

    /**
     * Weight units; each class converts to the other three with its own factors, and only Pounds
     * has from* factories.
     */
    @Keep
    interface Weight {
        fun toGrams(): Grams
        fun toKilograms(): Kilograms
        fun toPounds(): Pounds
        fun toTons(): Tons
        /**
         * Defaults to two decimals, so Kilograms(2.20462).toPounds() is printed to the hundredth
         * of a pound.
         */
        fun format(decimals: Int = 2): String

        @Keep
        @JvmInline
        value class Grams(val value: Double) : Weight {
            override fun toGrams(): Grams = this
            override fun toKilograms(): Kilograms = Kilograms(value / 1000)
            /**
             * Pounds per gram: 1,000 g gives 2.20462 lb, matching Kilograms(1.0).toPounds().
             */
            override fun toPounds(): Pounds = Pounds(value * 0.00220462)
            /**
             * One ton here is 1,000,000 g, i.e. 1,000 kg.
             */
            override fun toTons(): Tons = Tons(value / 1000000)
            override fun format(decimals: Int): String = "%.${decimals}f g".format(value)

            companion object {
                @Keep
                fun of(amount: Double) = Grams(amount)
            }
        }

        @Keep
        @JvmInline
        value class Kilograms(val value: Double) : Weight {
            override fun toGrams(): Grams = Grams(value * 1000)
            override fun toKilograms(): Kilograms = this
            /**
             * 1 kg gives 2.20462 lb.
             */
            override fun toPounds(): Pounds = Pounds(value * 2.20462)
            override fun toTons(): Tons = Tons(value / 1000)
            override fun format(decimals: Int): String = "%.${decimals}f kg".format(value)

            companion object {
                @Keep
                fun of(amount: Double) = Kilograms(amount)
            }
        }

        @Keep
        @JvmInline
        value class Pounds(val value: Double) : Weight {
            /**
             * Divides by the pounds-per-gram factor, so 2.20462 lb gives about 1,000 g.
             */
            override fun toGrams(): Grams = Grams(value / 0.00220462)
            override fun toKilograms(): Kilograms = Kilograms(value / 2.20462)
            override fun toPounds(): Pounds = this
            /**
             * 2,204.62 lb per ton, equal to 1,000 times the kilogram factor.
             */
            override fun toTons(): Tons = Tons(value / 2204.62)
            override fun format(decimals: Int): String = "%.${decimals}f lb".format(value)

            companion object {
                @Keep
                fun of(amount: Double) = Pounds(amount)

                // Multiplies by the same factor as Grams.toPounds, so both routes give equal
                // results.
                @Keep
                fun fromGrams(amount: Grams) = Pounds(amount.value * 0.00220462)
                @Keep
                fun fromKilograms(amount: Kilograms) = Pounds(amount.value * 2.20462)
                // 1 t gives 2,204.62 lb, the same as Tons.toPounds.
                @Keep
                fun fromTons(amount: Tons) = Pounds(amount.value * 2204.62)
            }
        }

        @Keep
        @JvmInline
        value class Tons(val value: Double) : Weight {
            /**
             * 1 t gives 1,000,000 g, the inverse of Grams.toTons.
             */
            override fun toGrams(): Grams = Grams(value * 1000000)
            override fun toKilograms(): Kilograms = Kilograms(value * 1000)
            override fun toPounds(): Pounds = Pounds(value * 2204.62)
            override fun toTons(): Tons = this
            override fun format(decimals: Int): String = "%.${decimals}f t".format(value)

            companion object {
                @Keep
                fun of(amount: Double) = Tons(amount)
            }
        }
    }


}
