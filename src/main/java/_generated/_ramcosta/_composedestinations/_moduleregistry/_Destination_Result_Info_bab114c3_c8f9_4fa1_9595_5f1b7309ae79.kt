package _generated._ramcosta._composedestinations._moduleregistry

/**
 * INTERNAL!! DON'T USE IT IF YOU'RE NOT A CONTRIBUTOR
 */
@Retention(AnnotationRetention.RUNTIME) internal annotation class _Destination_Result_Info_bab114c3_c8f9_4fa1_9595_5f1b7309ae79(
    val destination: String,

    val isResultNullable: Boolean,

    val resultNavType: String,

    val resultType: String
)
