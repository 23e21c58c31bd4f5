/*
 * Holds, as an annotation kept at runtime, a description of this module's navigation setup: its
 * package, two top-level graphs and the result type returned by each of seven destinations. The
 * object has no members, so the data can be reached only by reading the annotation on it through
 * reflection.
 */
package _generated._ramcosta._composedestinations._moduleregistry

/**
 * Each entry pairs a destination class name with its result type and the nav type name that
 * carries that result. Four destinations return kotlin.String through stringNavType, three return
 * kotlin.Boolean through booleanNavType, and none allows a null result. All names are plain
 * strings, so renaming a destination class does not update them here.
 */
@_Info_bab114c3_c8f9_4fa1_9595_5f1b7309ae79(packageName = "com.ramcosta.composedestinations.generated", typeResults =
    [_Destination_Result_Info_bab114c3_c8f9_4fa1_9595_5f1b7309ae79(destination =
    "com.ramcosta.composedestinations.generated.destinations.ChooseHistoryWebScreenDestination", resultType =
    "kotlin.String", resultNavType = "com.ramcosta.composedestinations.navargs.primitives.stringNavType",
    isResultNullable = false), _Destination_Result_Info_bab114c3_c8f9_4fa1_9595_5f1b7309ae79(destination =
    "com.ramcosta.composedestinations.generated.destinations.ChooseTranslateLanguageScreenDestination",
    resultType = "kotlin.String", resultNavType =
    "com.ramcosta.composedestinations.navargs.primitives.stringNavType", isResultNullable = false),
    _Destination_Result_Info_bab114c3_c8f9_4fa1_9595_5f1b7309ae79(destination =
    "com.ramcosta.composedestinations.generated.destinations.CreateShortCutScreen2Destination", resultType =
    "kotlin.Boolean", resultNavType = "com.ramcosta.composedestinations.navargs.primitives.booleanNavType",
    isResultNullable = false), _Destination_Result_Info_bab114c3_c8f9_4fa1_9595_5f1b7309ae79(destination =
    "com.ramcosta.composedestinations.generated.destinations.EditShortCutStyleScreenDestination", resultType =
    "kotlin.String", resultNavType = "com.ramcosta.composedestinations.navargs.primitives.stringNavType",
    isResultNullable = false), _Destination_Result_Info_bab114c3_c8f9_4fa1_9595_5f1b7309ae79(destination =
    "com.ramcosta.composedestinations.generated.destinations.SettingAutoTranslateScreenDestination",
    resultType = "kotlin.Boolean", resultNavType =
    "com.ramcosta.composedestinations.navargs.primitives.booleanNavType", isResultNullable = false),
    _Destination_Result_Info_bab114c3_c8f9_4fa1_9595_5f1b7309ae79(destination =
    "com.ramcosta.composedestinations.generated.destinations.ShortcutDetailScreenDestination", resultType =
    "kotlin.String", resultNavType = "com.ramcosta.composedestinations.navargs.primitives.stringNavType",
    isResultNullable = false), _Destination_Result_Info_bab114c3_c8f9_4fa1_9595_5f1b7309ae79(destination =
    "com.ramcosta.composedestinations.generated.destinations.ShortcutAdvancedEditScreenDestination", resultType =
    "kotlin.Boolean", resultNavType = "com.ramcosta.composedestinations.navargs.primitives.booleanNavType",
    isResultNullable = false)], moduleName = "", hasNavArgsPackage = true, topLevelGraphs = ["ActivityNavGraph",
    "RootNavGraph"])
/**
 * An empty object with no state or methods, whose only job is to carry the annotation above.
 */
public object _ModuleRegistry_bab114c3_c8f9_4fa1_9595_5f1b7309ae79
