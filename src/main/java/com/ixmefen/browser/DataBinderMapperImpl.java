/*
 * Maps Android layout resources to data-binding classes, so that a view inflated from any of 131
 * layouts can be wrapped in the matching binding object. A layout resource id is first turned into
 * a small internal number through a static table. A switch on that number then checks the root
 * view's tag and constructs the binding, and ids not in the table yield null. Two holder classes,
 * built on first use, serve the reverse lookups: tag string to layout resource id, and
 * binding-variable id to its name. For each layout, the internal constant, the lookup entry, the
 * switch case and the tag entry must agree, or binding creation throws or returns null.
 */
package com.ixmefen.browser;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ixmefen.browser.databinding.ActivityAboutBindingImpl;
import com.ixmefen.browser.databinding.ActivityChangePswBindingImpl;
import com.ixmefen.browser.databinding.ActivityChangeUserAgentBindingImpl;
import com.ixmefen.browser.databinding.ActivityContainerBindingImpl;
import com.ixmefen.browser.databinding.ActivityDeleteAccountBindingImpl;
import com.ixmefen.browser.databinding.ActivityForgetPswBindingImpl;
import com.ixmefen.browser.databinding.ActivityLoginBindingImpl;
import com.ixmefen.browser.databinding.ActivityMainBindingImpl;
import com.ixmefen.browser.databinding.ActivityNotificationBindingImpl;
import com.ixmefen.browser.databinding.ActivityPdfViewBindingImpl;
import com.ixmefen.browser.databinding.ActivityReadBindingImpl;
import com.ixmefen.browser.databinding.ActivityServiceWebViewBindingImpl;
import com.ixmefen.browser.databinding.ActivitySettingBindingImpl;
import com.ixmefen.browser.databinding.ActivityShelfBindingImpl;
import com.ixmefen.browser.databinding.ActivityShelfFolderBindingImpl;
import com.ixmefen.browser.databinding.ActivitySplashBindingImpl;
import com.ixmefen.browser.databinding.ActivityTestBindingImpl;
import com.ixmefen.browser.databinding.ActivityUserInfoBindingImpl;
import com.ixmefen.browser.databinding.ActivityWebHistoryBindingImpl;
import com.ixmefen.browser.databinding.ActivityWebsBindingImpl;
import com.ixmefen.browser.databinding.ActivityWebview2BindingImpl;
import com.ixmefen.browser.databinding.ActivityWebviewBindingImpl;
import com.ixmefen.browser.databinding.AdapterAdFilterRuleBindingImpl;
import com.ixmefen.browser.databinding.AdapterAddBookCoverItemBindingImpl;
import com.ixmefen.browser.databinding.AdapterAddNewSearchBookBindingImpl;
import com.ixmefen.browser.databinding.AdapterAiCoonectTestBindingImpl;
import com.ixmefen.browser.databinding.AdapterAiSearchCompleteBindingImpl;
import com.ixmefen.browser.databinding.AdapterAiSearchItemBindingImpl;
import com.ixmefen.browser.databinding.AdapterAiSearchTopBindingImpl;
import com.ixmefen.browser.databinding.AdapterBookCoverItemBindingImpl;
import com.ixmefen.browser.databinding.AdapterBookFolderItemBindingImpl;
import com.ixmefen.browser.databinding.AdapterBookFolderManagerItemBindingImpl;
import com.ixmefen.browser.databinding.AdapterBookMarkBindingImpl;
import com.ixmefen.browser.databinding.AdapterBookSourceBindingImpl;
import com.ixmefen.browser.databinding.AdapterBookSourceTitleGroupBindingImpl;
import com.ixmefen.browser.databinding.AdapterChooseShelfFolderBindingImpl;
import com.ixmefen.browser.databinding.AdapterChooseSourceLinkBindingImpl;
import com.ixmefen.browser.databinding.AdapterDownloadFileBookItemBindingImpl;
import com.ixmefen.browser.databinding.AdapterDownloadFileSourceBindingImpl;
import com.ixmefen.browser.databinding.AdapterFilteredLinkItemBindingImpl;
import com.ixmefen.browser.databinding.AdapterFontItemBindingImpl;
import com.ixmefen.browser.databinding.AdapterHistoryBookBindingImpl;
import com.ixmefen.browser.databinding.AdapterHomeBookmarkBindingImpl;
import com.ixmefen.browser.databinding.AdapterHomeHistoryBindingImpl;
import com.ixmefen.browser.databinding.AdapterHomeHistoryBooksBindingImpl;
import com.ixmefen.browser.databinding.AdapterHomeHistoryGroupBindingImpl;
import com.ixmefen.browser.databinding.AdapterHomeHistoryWebsBindingImpl;
import com.ixmefen.browser.databinding.AdapterImportFileItemBindingImpl;
import com.ixmefen.browser.databinding.AdapterLinkFilterItemBindingImpl;
import com.ixmefen.browser.databinding.AdapterLinkShowItemBindingImpl;
import com.ixmefen.browser.databinding.AdapterRecommendFilterRuleBindingImpl;
import com.ixmefen.browser.databinding.AdapterSearchBookItem2BindingImpl;
import com.ixmefen.browser.databinding.AdapterSearchBookItemBindingImpl;
import com.ixmefen.browser.databinding.AdapterShelfFilterItemBindingImpl;
import com.ixmefen.browser.databinding.AdapterShelfSortItemBindingImpl;
import com.ixmefen.browser.databinding.AdapterSourceLinkItemBindingImpl;
import com.ixmefen.browser.databinding.AdapterUploadingBookItemBindingImpl;
import com.ixmefen.browser.databinding.AdapterWebBookChapterBindingImpl;
import com.ixmefen.browser.databinding.AdapterWebBookLoadingBindingImpl;
import com.ixmefen.browser.databinding.AdapterWebBookLoadingTypeBindingImpl;
import com.ixmefen.browser.databinding.AdapterWebChapterSortItemBindingImpl;
import com.ixmefen.browser.databinding.AdapterWebItemBindingImpl;
import com.ixmefen.browser.databinding.AdapterWebLinkGroupItemBindingImpl;
import com.ixmefen.browser.databinding.AdapterWebLinkItemBindingImpl;
import com.ixmefen.browser.databinding.AddSourceSearchEngineAttachViewLayoutBindingImpl;
import com.ixmefen.browser.databinding.AddSourceSearchEngineItemBindingImpl;
import com.ixmefen.browser.databinding.BookCoverLayoutBindingImpl;
import com.ixmefen.browser.databinding.BookFolderAttachViewBindingImpl;
import com.ixmefen.browser.databinding.BookFolderMenuLayoutBindingImpl;
import com.ixmefen.browser.databinding.CommonRecyclerViewLayoutBindingImpl;
import com.ixmefen.browser.databinding.CustomColorLayoutBindingImpl;
import com.ixmefen.browser.databinding.DeleteAttachLayoutBindingImpl;
import com.ixmefen.browser.databinding.DialogAdFilterBindingImpl;
import com.ixmefen.browser.databinding.DialogAddAdFilterBindingImpl;
import com.ixmefen.browser.databinding.DialogAddNewBookBindingImpl;
import com.ixmefen.browser.databinding.DialogAiSearchBindingImpl;
import com.ixmefen.browser.databinding.DialogChangeBookCoverBindingImpl;
import com.ixmefen.browser.databinding.DialogChaptersBindingImpl;
import com.ixmefen.browser.databinding.DialogChooseAddBookLinkBindingImpl;
import com.ixmefen.browser.databinding.DialogChooseBookChapterBindingImpl;
import com.ixmefen.browser.databinding.DialogChooseBookFolderBindingImpl;
import com.ixmefen.browser.databinding.DialogChooseLinkToAddBindingImpl;
import com.ixmefen.browser.databinding.DialogChooseLocalVoiceBindingImpl;
import com.ixmefen.browser.databinding.DialogChooseSearchEngineBindingImpl;
import com.ixmefen.browser.databinding.DialogChooseSourceBindingImpl;
import com.ixmefen.browser.databinding.DialogChooseSourceLinkBindingImpl;
import com.ixmefen.browser.databinding.DialogChooseTimerBindingImpl;
import com.ixmefen.browser.databinding.DialogChooseVoiceBindingImpl;
import com.ixmefen.browser.databinding.DialogChooseVoiceLanguageBindingImpl;
import com.ixmefen.browser.databinding.DialogCreateBookMarkBindingImpl;
import com.ixmefen.browser.databinding.DialogCreateUserAgentBindingImpl;
import com.ixmefen.browser.databinding.DialogDownloadingProgressBindingImpl;
import com.ixmefen.browser.databinding.DialogFilteredLinksBindingImpl;
import com.ixmefen.browser.databinding.DialogLinksShowBindingImpl;
import com.ixmefen.browser.databinding.DialogModifyAdFilterRuleBindingImpl;
import com.ixmefen.browser.databinding.DialogNotificationPermissionBindingImpl;
import com.ixmefen.browser.databinding.DialogReadFontBindingImpl;
import com.ixmefen.browser.databinding.DialogRecommendFilterRulesBindingImpl;
import com.ixmefen.browser.databinding.DialogSearchBookBindingImpl;
import com.ixmefen.browser.databinding.DialogSearchEngineBindingImpl;
import com.ixmefen.browser.databinding.DialogServiceBindingImpl;
import com.ixmefen.browser.databinding.DialogUrlWebBookBindingImpl;
import com.ixmefen.browser.databinding.DialogWebBookChaptersBindingImpl;
import com.ixmefen.browser.databinding.DialogWebBookLoadingBindingImpl;
import com.ixmefen.browser.databinding.DialogWebChaptersLoadingBindingImpl;
import com.ixmefen.browser.databinding.DialogWebLinkFilterBindingImpl;
import com.ixmefen.browser.databinding.DialogWebLinksBindingImpl;
import com.ixmefen.browser.databinding.DialogWebLoadingBindingImpl;
import com.ixmefen.browser.databinding.DialogWebMenuBindingImpl;
import com.ixmefen.browser.databinding.DialogWebWarnBindingImpl;
import com.ixmefen.browser.databinding.FragmentBookChapterBindingImpl;
import com.ixmefen.browser.databinding.FragmentHomeBindingImpl;
import com.ixmefen.browser.databinding.FragmentKeywordSearchBindingImpl;
import com.ixmefen.browser.databinding.FragmentLocalFontBindingImpl;
import com.ixmefen.browser.databinding.FragmentMenuBindingImpl;
import com.ixmefen.browser.databinding.FragmentReadBindingImpl;
import com.ixmefen.browser.databinding.FragmentShelfBindingImpl;
import com.ixmefen.browser.databinding.FragmentShelfListBindingImpl;
import com.ixmefen.browser.databinding.FragmentWebInputBindingImpl;
import com.ixmefen.browser.databinding.FragmentWebsBindingImpl;
import com.ixmefen.browser.databinding.HomeTopLayoutBindingImpl;
import com.ixmefen.browser.databinding.MenuAttachViewLayoutBindingImpl;
import com.ixmefen.browser.databinding.OfflineWebMorePopupLayoutBindingImpl;
import com.ixmefen.browser.databinding.RegisterActivityBindingImpl;
import com.ixmefen.browser.databinding.ShelfMoreAttachViewLayoutBindingImpl;
import com.ixmefen.browser.databinding.ShelfSortAttachViewLayoutBindingImpl;
import com.ixmefen.browser.databinding.SourceActionMoreAttachViewLayoutBindingImpl;
import com.ixmefen.browser.databinding.SourceItemMoreAttachViewLayoutBindingImpl;
import com.ixmefen.browser.databinding.TextSelectPopupViewBindingImpl;
import com.ixmefen.browser.databinding.WebChapterItemMoreAttachViewLayoutBindingImpl;
import com.ixmefen.browser.databinding.WebChapterSortAttachLayoutBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Implements the androidx DataBinderMapper contract. Every table here is static and only read once
 * class initialisation ends, so instances hold no state of their own and any instance behaves like
 * any other. The class answers only for the layouts listed in its tables; for anything else its
 * lookups return null or 0.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Internal layout numbers run from 1 to 131 with no gaps and no repeats. 0 is never used because
   * SparseIntArray.get returns 0 for a missing key, and getDataBinder treats any value not above 0
   * as a layout this class does not know. A new layout needs a fresh positive number; reusing one
   * would give the switch two equal case labels, which Java rejects.
   */
  private static final int LAYOUT_ACTIVITYABOUT = 1;

  private static final int LAYOUT_ACTIVITYCHANGEPSW = 2;

  private static final int LAYOUT_ACTIVITYCHANGEUSERAGENT = 3;

  private static final int LAYOUT_ACTIVITYCONTAINER = 4;

  private static final int LAYOUT_ACTIVITYDELETEACCOUNT = 5;

  private static final int LAYOUT_ACTIVITYFORGETPSW = 6;

  private static final int LAYOUT_ACTIVITYLOGIN = 7;

  /**
   * Worked example used below: activity_main is number 8. A lookup of R.layout.activity_main
   * therefore yields 8, and the switch reaches the case that expects the tag
   * layout/activity_main_0.
   */
  private static final int LAYOUT_ACTIVITYMAIN = 8;

  private static final int LAYOUT_ACTIVITYNOTIFICATION = 9;

  private static final int LAYOUT_ACTIVITYPDFVIEW = 10;

  private static final int LAYOUT_ACTIVITYREAD = 11;

  private static final int LAYOUT_ACTIVITYSERVICEWEBVIEW = 12;

  private static final int LAYOUT_ACTIVITYSETTING = 13;

  private static final int LAYOUT_ACTIVITYSHELF = 14;

  private static final int LAYOUT_ACTIVITYSHELFFOLDER = 15;

  private static final int LAYOUT_ACTIVITYSPLASH = 16;

  private static final int LAYOUT_ACTIVITYTEST = 17;

  private static final int LAYOUT_ACTIVITYUSERINFO = 18;

  private static final int LAYOUT_ACTIVITYWEBHISTORY = 19;

  private static final int LAYOUT_ACTIVITYWEBS = 20;

  private static final int LAYOUT_ACTIVITYWEBVIEW = 21;

  /**
   * activity_webview and activity_webview2 are separate layouts, numbers 21 and 22, with separate
   * tag strings. The trailing 2 is part of the resource name, so the two tags differ only at that
   * character.
   */
  private static final int LAYOUT_ACTIVITYWEBVIEW2 = 22;

  /**
   * Numbers follow the alphabetical order of layout names, so the activity_ layouts end at 22 and
   * the adapter_ layouts take 23 to 64. The order has no effect on behaviour; only uniqueness and
   * positivity matter.
   */
  private static final int LAYOUT_ADAPTERADFILTERRULE = 23;

  private static final int LAYOUT_ADAPTERADDBOOKCOVERITEM = 24;

  private static final int LAYOUT_ADAPTERADDNEWSEARCHBOOK = 25;

  /**
   * The spelling coonect must match R.layout.adapter_ai_coonect_test, the tag string and the
   * binding class name. Renaming it in only one of those places would break the lookup for this
   * layout.
   */
  private static final int LAYOUT_ADAPTERAICOONECTTEST = 26;

  private static final int LAYOUT_ADAPTERAISEARCHCOMPLETE = 27;

  private static final int LAYOUT_ADAPTERAISEARCHITEM = 28;

  private static final int LAYOUT_ADAPTERAISEARCHTOP = 29;

  private static final int LAYOUT_ADAPTERBOOKCOVERITEM = 30;

  private static final int LAYOUT_ADAPTERBOOKFOLDERITEM = 31;

  private static final int LAYOUT_ADAPTERBOOKFOLDERMANAGERITEM = 32;

  private static final int LAYOUT_ADAPTERBOOKMARK = 33;

  private static final int LAYOUT_ADAPTERBOOKSOURCE = 34;

  private static final int LAYOUT_ADAPTERBOOKSOURCETITLEGROUP = 35;

  private static final int LAYOUT_ADAPTERCHOOSESHELFFOLDER = 36;

  private static final int LAYOUT_ADAPTERCHOOSESOURCELINK = 37;

  private static final int LAYOUT_ADAPTERDOWNLOADFILEBOOKITEM = 38;

  private static final int LAYOUT_ADAPTERDOWNLOADFILESOURCE = 39;

  private static final int LAYOUT_ADAPTERFILTEREDLINKITEM = 40;

  private static final int LAYOUT_ADAPTERFONTITEM = 41;

  /**
   * These numbers have meaning only inside this class: they never leave getDataBinder and are not
   * resource ids. Renumbering works as long as the constant, its put and its case change together.
   */
  private static final int LAYOUT_ADAPTERHISTORYBOOK = 42;

  private static final int LAYOUT_ADAPTERHOMEBOOKMARK = 43;

  private static final int LAYOUT_ADAPTERHOMEHISTORY = 44;

  private static final int LAYOUT_ADAPTERHOMEHISTORYBOOKS = 45;

  private static final int LAYOUT_ADAPTERHOMEHISTORYGROUP = 46;

  private static final int LAYOUT_ADAPTERHOMEHISTORYWEBS = 47;

  private static final int LAYOUT_ADAPTERIMPORTFILEITEM = 48;

  private static final int LAYOUT_ADAPTERLINKFILTERITEM = 49;

  private static final int LAYOUT_ADAPTERLINKSHOWITEM = 50;

  private static final int LAYOUT_ADAPTERRECOMMENDFILTERRULE = 51;

  private static final int LAYOUT_ADAPTERSEARCHBOOKITEM = 52;

  /**
   * adapter_search_book_item and adapter_search_book_item2 get the consecutive numbers 52 and 53.
   * Each has its own case and its own tag, so a view inflated from one cannot be bound as the
   * other.
   */
  private static final int LAYOUT_ADAPTERSEARCHBOOKITEM2 = 53;

  private static final int LAYOUT_ADAPTERSHELFFILTERITEM = 54;

  private static final int LAYOUT_ADAPTERSHELFSORTITEM = 55;

  private static final int LAYOUT_ADAPTERSOURCELINKITEM = 56;

  private static final int LAYOUT_ADAPTERUPLOADINGBOOKITEM = 57;

  private static final int LAYOUT_ADAPTERWEBBOOKCHAPTER = 58;

  private static final int LAYOUT_ADAPTERWEBBOOKLOADING = 59;

  private static final int LAYOUT_ADAPTERWEBBOOKLOADINGTYPE = 60;

  private static final int LAYOUT_ADAPTERWEBCHAPTERSORTITEM = 61;

  private static final int LAYOUT_ADAPTERWEBITEM = 62;

  private static final int LAYOUT_ADAPTERWEBLINKGROUPITEM = 63;

  private static final int LAYOUT_ADAPTERWEBLINKITEM = 64;

  /**
   * From here the names no longer share one prefix; numbers 65 to 72 cover layouts whose names
   * begin with add_, book_, common_, custom_ and delete_.
   */
  private static final int LAYOUT_ADDSOURCESEARCHENGINEATTACHVIEWLAYOUT = 65;

  private static final int LAYOUT_ADDSOURCESEARCHENGINEITEM = 66;

  private static final int LAYOUT_BOOKCOVERLAYOUT = 67;

  private static final int LAYOUT_BOOKFOLDERATTACHVIEW = 68;

  private static final int LAYOUT_BOOKFOLDERMENULAYOUT = 69;

  private static final int LAYOUT_COMMONRECYCLERVIEWLAYOUT = 70;

  private static final int LAYOUT_CUSTOMCOLORLAYOUT = 71;

  private static final int LAYOUT_DELETEATTACHLAYOUT = 72;

  /**
   * The dialog_ layouts occupy 73 to 110, the largest block in the table with 38 entries.
   */
  private static final int LAYOUT_DIALOGADFILTER = 73;

  private static final int LAYOUT_DIALOGADDADFILTER = 74;

  private static final int LAYOUT_DIALOGADDNEWBOOK = 75;

  private static final int LAYOUT_DIALOGAISEARCH = 76;

  private static final int LAYOUT_DIALOGCHANGEBOOKCOVER = 77;

  private static final int LAYOUT_DIALOGCHAPTERS = 78;

  private static final int LAYOUT_DIALOGCHOOSEADDBOOKLINK = 79;

  private static final int LAYOUT_DIALOGCHOOSEBOOKCHAPTER = 80;

  private static final int LAYOUT_DIALOGCHOOSEBOOKFOLDER = 81;

  private static final int LAYOUT_DIALOGCHOOSELINKTOADD = 82;

  private static final int LAYOUT_DIALOGCHOOSELOCALVOICE = 83;

  private static final int LAYOUT_DIALOGCHOOSESEARCHENGINE = 84;

  private static final int LAYOUT_DIALOGCHOOSESOURCE = 85;

  private static final int LAYOUT_DIALOGCHOOSESOURCELINK = 86;

  private static final int LAYOUT_DIALOGCHOOSETIMER = 87;

  private static final int LAYOUT_DIALOGCHOOSEVOICE = 88;

  private static final int LAYOUT_DIALOGCHOOSEVOICELANGUAGE = 89;

  private static final int LAYOUT_DIALOGCREATEBOOKMARK = 90;

  private static final int LAYOUT_DIALOGCREATEUSERAGENT = 91;

  private static final int LAYOUT_DIALOGDOWNLOADINGPROGRESS = 92;

  private static final int LAYOUT_DIALOGFILTEREDLINKS = 93;

  private static final int LAYOUT_DIALOGLINKSSHOW = 94;

  private static final int LAYOUT_DIALOGMODIFYADFILTERRULE = 95;

  private static final int LAYOUT_DIALOGNOTIFICATIONPERMISSION = 96;

  private static final int LAYOUT_DIALOGREADFONT = 97;

  private static final int LAYOUT_DIALOGRECOMMENDFILTERRULES = 98;

  private static final int LAYOUT_DIALOGSEARCHBOOK = 99;

  /**
   * dialog_search_engine is 100, the first three-digit number. Nothing depends on the number of
   * digits, since the values are plain int case labels.
   */
  private static final int LAYOUT_DIALOGSEARCHENGINE = 100;

  private static final int LAYOUT_DIALOGSERVICE = 101;

  private static final int LAYOUT_DIALOGURLWEBBOOK = 102;

  private static final int LAYOUT_DIALOGWEBBOOKCHAPTERS = 103;

  private static final int LAYOUT_DIALOGWEBBOOKLOADING = 104;

  private static final int LAYOUT_DIALOGWEBCHAPTERSLOADING = 105;

  private static final int LAYOUT_DIALOGWEBLINKFILTER = 106;

  private static final int LAYOUT_DIALOGWEBLINKS = 107;

  private static final int LAYOUT_DIALOGWEBLOADING = 108;

  private static final int LAYOUT_DIALOGWEBMENU = 109;

  private static final int LAYOUT_DIALOGWEBWARN = 110;

  /**
   * The fragment_ layouts take 111 to 120, ten entries in name order.
   */
  private static final int LAYOUT_FRAGMENTBOOKCHAPTER = 111;

  private static final int LAYOUT_FRAGMENTHOME = 112;

  private static final int LAYOUT_FRAGMENTKEYWORDSEARCH = 113;

  private static final int LAYOUT_FRAGMENTLOCALFONT = 114;

  private static final int LAYOUT_FRAGMENTMENU = 115;

  private static final int LAYOUT_FRAGMENTREAD = 116;

  private static final int LAYOUT_FRAGMENTSHELF = 117;

  private static final int LAYOUT_FRAGMENTSHELFLIST = 118;

  private static final int LAYOUT_FRAGMENTWEBINPUT = 119;

  private static final int LAYOUT_FRAGMENTWEBS = 120;

  /**
   * The remaining layouts, 121 to 131, are also listed in name order. register_activity sits among
   * them rather than with the activity_ entries because its name starts with register.
   */
  private static final int LAYOUT_HOMETOPLAYOUT = 121;

  private static final int LAYOUT_MENUATTACHVIEWLAYOUT = 122;

  private static final int LAYOUT_OFFLINEWEBMOREPOPUPLAYOUT = 123;

  private static final int LAYOUT_REGISTERACTIVITY = 124;

  private static final int LAYOUT_SHELFMOREATTACHVIEWLAYOUT = 125;

  private static final int LAYOUT_SHELFSORTATTACHVIEWLAYOUT = 126;

  private static final int LAYOUT_SOURCEACTIONMOREATTACHVIEWLAYOUT = 127;

  private static final int LAYOUT_SOURCEITEMMOREATTACHVIEWLAYOUT = 128;

  private static final int LAYOUT_TEXTSELECTPOPUPVIEW = 129;

  private static final int LAYOUT_WEBCHAPTERITEMMOREATTACHVIEWLAYOUT = 130;

  /**
   * 131 is both the highest number and the count of layouts. That is why both lookup tables are
   * created with 131 as their initial capacity.
   */
  private static final int LAYOUT_WEBCHAPTERSORTATTACHLAYOUT = 131;

  /**
   * Translates an R.layout resource id into the dense 1 to 131 numbering above, so the switch in
   * getDataBinder can use small case labels. SparseIntArray keeps its keys sorted, finds them by
   * binary search, and returns 0 for a key that was never put. A capacity of 131 lets the 131 puts
   * below fit without the arrays growing.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(131);

  static {
    // Runs once, when the class is first initialised, before any method can read the table. Each
    // put pairs one R.layout id with its internal number. If two puts used the same resource id,
    // the later would overwrite the earlier and leave the first layout unreachable in
    // getDataBinder.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_about, LAYOUT_ACTIVITYABOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_change_psw, LAYOUT_ACTIVITYCHANGEPSW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_change_user_agent, LAYOUT_ACTIVITYCHANGEUSERAGENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_container, LAYOUT_ACTIVITYCONTAINER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_delete_account, LAYOUT_ACTIVITYDELETEACCOUNT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_forget_psw, LAYOUT_ACTIVITYFORGETPSW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_login, LAYOUT_ACTIVITYLOGIN);
    // This entry turns R.layout.activity_main into 8. Removing it would make getDataBinder return
    // null for activity_main views even though case 8 still exists.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_main, LAYOUT_ACTIVITYMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_notification, LAYOUT_ACTIVITYNOTIFICATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_pdf_view, LAYOUT_ACTIVITYPDFVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_read, LAYOUT_ACTIVITYREAD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_service_web_view, LAYOUT_ACTIVITYSERVICEWEBVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_setting, LAYOUT_ACTIVITYSETTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_shelf, LAYOUT_ACTIVITYSHELF);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_shelf_folder, LAYOUT_ACTIVITYSHELFFOLDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_splash, LAYOUT_ACTIVITYSPLASH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_test, LAYOUT_ACTIVITYTEST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_user_info, LAYOUT_ACTIVITYUSERINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_web_history, LAYOUT_ACTIVITYWEBHISTORY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_webs, LAYOUT_ACTIVITYWEBS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_webview, LAYOUT_ACTIVITYWEBVIEW);
    // Last activity_ entry; the next put starts the adapter_ block at 23. The order of puts does
    // not matter to SparseIntArray, which sorts by key.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_webview2, LAYOUT_ACTIVITYWEBVIEW2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.adapter_ad_filter_rule, LAYOUT_ADAPTERADFILTERRULE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.adapter_add_book_cover_item, LAYOUT_ADAPTERADDBOOKCOVERITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.adapter_add_new_search_book, LAYOUT_ADAPTERADDNEWSEARCHBOOK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.adapter_ai_coonect_test, LAYOUT_ADAPTERAICOONECTTEST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.adapter_ai_search_complete, LAYOUT_ADAPTERAISEARCHCOMPLETE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.adapter_ai_search_item, LAYOUT_ADAPTERAISEARCHITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.adapter_ai_search_top, LAYOUT_ADAPTERAISEARCHTOP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.adapter_book_cover_item, LAYOUT_ADAPTERBOOKCOVERITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.adapter_book_folder_item, LAYOUT_ADAPTERBOOKFOLDERITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.adapter_book_folder_manager_item, LAYOUT_ADAPTERBOOKFOLDERMANAGERITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.adapter_book_mark, LAYOUT_ADAPTERBOOKMARK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.adapter_book_source, LAYOUT_ADAPTERBOOKSOURCE);
    // Adds number 35. This name and adapter_book_source (34) differ only by a suffix, but the
    // table is keyed by resource id, so similar names never interfere.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.adapter_book_source_title_group, LAYOUT_ADAPTERBOOKSOURCETITLEGROUP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.adapter_choose_shelf_folder, LAYOUT_ADAPTERCHOOSESHELFFOLDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.adapter_choose_source_link, LAYOUT_ADAPTERCHOOSESOURCELINK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.adapter_download_file_book_item, LAYOUT_ADAPTERDOWNLOADFILEBOOKITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.adapter_download_file_source, LAYOUT_ADAPTERDOWNLOADFILESOURCE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.adapter_filtered_link_item, LAYOUT_ADAPTERFILTEREDLINKITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.adapter_font_item, LAYOUT_ADAPTERFONTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.adapter_history_book, LAYOUT_ADAPTERHISTORYBOOK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.adapter_home_bookmark, LAYOUT_ADAPTERHOMEBOOKMARK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.adapter_home_history, LAYOUT_ADAPTERHOMEHISTORY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.adapter_home_history_books, LAYOUT_ADAPTERHOMEHISTORYBOOKS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.adapter_home_history_group, LAYOUT_ADAPTERHOMEHISTORYGROUP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.adapter_home_history_webs, LAYOUT_ADAPTERHOMEHISTORYWEBS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.adapter_import_file_item, LAYOUT_ADAPTERIMPORTFILEITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.adapter_link_filter_item, LAYOUT_ADAPTERLINKFILTERITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.adapter_link_show_item, LAYOUT_ADAPTERLINKSHOWITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.adapter_recommend_filter_rule, LAYOUT_ADAPTERRECOMMENDFILTERRULE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.adapter_search_book_item, LAYOUT_ADAPTERSEARCHBOOKITEM);
    // item2 is mapped to its own number, 53. getDataBinder therefore picks
    // AdapterSearchBookItem2BindingImpl for it and never the class for number 52.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.adapter_search_book_item2, LAYOUT_ADAPTERSEARCHBOOKITEM2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.adapter_shelf_filter_item, LAYOUT_ADAPTERSHELFFILTERITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.adapter_shelf_sort_item, LAYOUT_ADAPTERSHELFSORTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.adapter_source_link_item, LAYOUT_ADAPTERSOURCELINKITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.adapter_uploading_book_item, LAYOUT_ADAPTERUPLOADINGBOOKITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.adapter_web_book_chapter, LAYOUT_ADAPTERWEBBOOKCHAPTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.adapter_web_book_loading, LAYOUT_ADAPTERWEBBOOKLOADING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.adapter_web_book_loading_type, LAYOUT_ADAPTERWEBBOOKLOADINGTYPE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.adapter_web_chapter_sort_item, LAYOUT_ADAPTERWEBCHAPTERSORTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.adapter_web_item, LAYOUT_ADAPTERWEBITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.adapter_web_link_group_item, LAYOUT_ADAPTERWEBLINKGROUPITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.adapter_web_link_item, LAYOUT_ADAPTERWEBLINKITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.add_source_search_engine_attach_view_layout, LAYOUT_ADDSOURCESEARCHENGINEATTACHVIEWLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.add_source_search_engine_item, LAYOUT_ADDSOURCESEARCHENGINEITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.book_cover_layout, LAYOUT_BOOKCOVERLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.book_folder_attach_view, LAYOUT_BOOKFOLDERATTACHVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.book_folder_menu_layout, LAYOUT_BOOKFOLDERMENULAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.common_recycler_view_layout, LAYOUT_COMMONRECYCLERVIEWLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.custom_color_layout, LAYOUT_CUSTOMCOLORLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.delete_attach_layout, LAYOUT_DELETEATTACHLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_ad_filter, LAYOUT_DIALOGADFILTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_add_ad_filter, LAYOUT_DIALOGADDADFILTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_add_new_book, LAYOUT_DIALOGADDNEWBOOK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_ai_search, LAYOUT_DIALOGAISEARCH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_change_book_cover, LAYOUT_DIALOGCHANGEBOOKCOVER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_chapters, LAYOUT_DIALOGCHAPTERS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_choose_add_book_link, LAYOUT_DIALOGCHOOSEADDBOOKLINK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_choose_book_chapter, LAYOUT_DIALOGCHOOSEBOOKCHAPTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_choose_book_folder, LAYOUT_DIALOGCHOOSEBOOKFOLDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_choose_link_to_add, LAYOUT_DIALOGCHOOSELINKTOADD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_choose_local_voice, LAYOUT_DIALOGCHOOSELOCALVOICE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_choose_search_engine, LAYOUT_DIALOGCHOOSESEARCHENGINE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_choose_source, LAYOUT_DIALOGCHOOSESOURCE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_choose_source_link, LAYOUT_DIALOGCHOOSESOURCELINK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_choose_timer, LAYOUT_DIALOGCHOOSETIMER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_choose_voice, LAYOUT_DIALOGCHOOSEVOICE);
    // dialog_choose_voice (88) and dialog_choose_voice_language (89) are separate entries. Each
    // must be present for its own case to be reachable.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_choose_voice_language, LAYOUT_DIALOGCHOOSEVOICELANGUAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_create_book_mark, LAYOUT_DIALOGCREATEBOOKMARK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_create_user_agent, LAYOUT_DIALOGCREATEUSERAGENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_downloading_progress, LAYOUT_DIALOGDOWNLOADINGPROGRESS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_filtered_links, LAYOUT_DIALOGFILTEREDLINKS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_links_show, LAYOUT_DIALOGLINKSSHOW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_modify_ad_filter_rule, LAYOUT_DIALOGMODIFYADFILTERRULE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_notification_permission, LAYOUT_DIALOGNOTIFICATIONPERMISSION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_read_font, LAYOUT_DIALOGREADFONT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_recommend_filter_rules, LAYOUT_DIALOGRECOMMENDFILTERRULES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_search_book, LAYOUT_DIALOGSEARCHBOOK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_search_engine, LAYOUT_DIALOGSEARCHENGINE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_service, LAYOUT_DIALOGSERVICE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_url_web_book, LAYOUT_DIALOGURLWEBBOOK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_web_book_chapters, LAYOUT_DIALOGWEBBOOKCHAPTERS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_web_book_loading, LAYOUT_DIALOGWEBBOOKLOADING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_web_chapters_loading, LAYOUT_DIALOGWEBCHAPTERSLOADING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_web_link_filter, LAYOUT_DIALOGWEBLINKFILTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_web_links, LAYOUT_DIALOGWEBLINKS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_web_loading, LAYOUT_DIALOGWEBLOADING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_web_menu, LAYOUT_DIALOGWEBMENU);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_web_warn, LAYOUT_DIALOGWEBWARN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_book_chapter, LAYOUT_FRAGMENTBOOKCHAPTER);
    // Maps fragment_home to 112. InnerLayoutIdLookup pairs the tag layout/fragment_home_0 with the
    // same resource id, which completes the round trip from tag to binding.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_home, LAYOUT_FRAGMENTHOME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_keyword_search, LAYOUT_FRAGMENTKEYWORDSEARCH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_local_font, LAYOUT_FRAGMENTLOCALFONT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_menu, LAYOUT_FRAGMENTMENU);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_read, LAYOUT_FRAGMENTREAD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_shelf, LAYOUT_FRAGMENTSHELF);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_shelf_list, LAYOUT_FRAGMENTSHELFLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_web_input, LAYOUT_FRAGMENTWEBINPUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_webs, LAYOUT_FRAGMENTWEBS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.home_top_layout, LAYOUT_HOMETOPLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.menu_attach_view_layout, LAYOUT_MENUATTACHVIEWLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.offline_web_more_popup_layout, LAYOUT_OFFLINEWEBMOREPOPUPLAYOUT);
    // register_activity maps to 124 and is bound by RegisterActivityBindingImpl. Its place among
    // the later names follows alphabetical order, not the activity_ prefix.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.register_activity, LAYOUT_REGISTERACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.shelf_more_attach_view_layout, LAYOUT_SHELFMOREATTACHVIEWLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.shelf_sort_attach_view_layout, LAYOUT_SHELFSORTATTACHVIEWLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.source_action_more_attach_view_layout, LAYOUT_SOURCEACTIONMOREATTACHVIEWLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.source_item_more_attach_view_layout, LAYOUT_SOURCEITEMMOREATTACHVIEWLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.text_select_popup_view, LAYOUT_TEXTSELECTPOPUPVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.web_chapter_item_more_attach_view_layout, LAYOUT_WEBCHAPTERITEMMOREATTACHVIEWLAYOUT);
    // Final entry, number 131. After this block this class only reads the table and never writes
    // it.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.web_chapter_sort_attach_layout, LAYOUT_WEBCHAPTERSORTATTACHLAYOUT);
  }

  /**
   * Builds the binding for a single root view inflated from layoutId. The result is null when
   * layoutId is not one of this class's 131 layouts. Otherwise the view's tag must be non-null and
   * equal the expected layout/name_0 string, or an exception is thrown. component is passed
   * unchanged to the binding constructor.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // The 0 default of SparseIntArray.get doubles as the not-found signal. An id from another
    // module, or a layout not listed here, gives 0.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Only known layouts go on to read the tag. Unknown ones skip straight to return null without
    // touching view, so an untagged view causes no error when its layout is not listed.
    if(localizedLayoutId > 0) {
      // The tag is read once and reused by every case. It is an Object and each case compares it
      // with a String literal, so a tag of any non-String type never matches.
      final Object tag = view.getTag();
      // A missing tag on a listed layout is treated as a broken view, not an unknown one. It
      // throws RuntimeException rather than returning null, so the caller sees the failure at
      // once.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Every case has the same shape: accept exactly one tag string and construct one binding
      // class, or else throw IllegalArgumentException naming the layout and echoing the received
      // tag. No case falls through, because every branch either returns or throws.
      switch(localizedLayoutId) {
        // Number 1. The literal is on the left of equals, so the null check above is not what
        // prevents a NullPointerException here; that check gives a missing tag its own message.
        case  LAYOUT_ACTIVITYABOUT: {
          if ("layout/activity_about_0".equals(tag)) {
            return new ActivityAboutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_about is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCHANGEPSW: {
          if ("layout/activity_change_psw_0".equals(tag)) {
            return new ActivityChangePswBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_change_psw is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCHANGEUSERAGENT: {
          if ("layout/activity_change_user_agent_0".equals(tag)) {
            return new ActivityChangeUserAgentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_change_user_agent is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCONTAINER: {
          if ("layout/activity_container_0".equals(tag)) {
            return new ActivityContainerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_container is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYDELETEACCOUNT: {
          if ("layout/activity_delete_account_0".equals(tag)) {
            return new ActivityDeleteAccountBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_delete_account is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYFORGETPSW: {
          if ("layout/activity_forget_psw_0".equals(tag)) {
            return new ActivityForgetPswBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_forget_psw is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYLOGIN: {
          if ("layout/activity_login_0".equals(tag)) {
            return new ActivityLoginBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_login is invalid. Received: " + tag);
        }
        // Worked case: layoutId R.layout.activity_main gives 8. A root tagged
        // layout/activity_main_0 yields a new ActivityMainBindingImpl. The same view tagged
        // layout/activity_login_0 throws IllegalArgumentException, reporting that activity_main
        // received layout/activity_login_0.
        case  LAYOUT_ACTIVITYMAIN: {
          if ("layout/activity_main_0".equals(tag)) {
            return new ActivityMainBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYNOTIFICATION: {
          if ("layout/activity_notification_0".equals(tag)) {
            return new ActivityNotificationBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_notification is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPDFVIEW: {
          if ("layout/activity_pdf_view_0".equals(tag)) {
            return new ActivityPdfViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_pdf_view is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYREAD: {
          if ("layout/activity_read_0".equals(tag)) {
            return new ActivityReadBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_read is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSERVICEWEBVIEW: {
          if ("layout/activity_service_web_view_0".equals(tag)) {
            return new ActivityServiceWebViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_service_web_view is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSETTING: {
          if ("layout/activity_setting_0".equals(tag)) {
            return new ActivitySettingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_setting is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSHELF: {
          if ("layout/activity_shelf_0".equals(tag)) {
            return new ActivityShelfBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_shelf is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSHELFFOLDER: {
          if ("layout/activity_shelf_folder_0".equals(tag)) {
            return new ActivityShelfFolderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_shelf_folder is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSPLASH: {
          if ("layout/activity_splash_0".equals(tag)) {
            return new ActivitySplashBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_splash is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYTEST: {
          if ("layout/activity_test_0".equals(tag)) {
            return new ActivityTestBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_test is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYUSERINFO: {
          if ("layout/activity_user_info_0".equals(tag)) {
            return new ActivityUserInfoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_user_info is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYWEBHISTORY: {
          if ("layout/activity_web_history_0".equals(tag)) {
            return new ActivityWebHistoryBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_web_history is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYWEBS: {
          if ("layout/activity_webs_0".equals(tag)) {
            return new ActivityWebsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_webs is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYWEBVIEW: {
          if ("layout/activity_webview_0".equals(tag)) {
            return new ActivityWebviewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_webview is invalid. Received: " + tag);
        }
        // Number 22 checks for layout/activity_webview2_0. A view tagged layout/activity_webview_0
        // that reaches this case throws, because the layout id chooses the case and the tag is
        // only verified against it.
        case  LAYOUT_ACTIVITYWEBVIEW2: {
          if ("layout/activity_webview2_0".equals(tag)) {
            return new ActivityWebview2BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_webview2 is invalid. Received: " + tag);
        }
        case  LAYOUT_ADAPTERADFILTERRULE: {
          if ("layout/adapter_ad_filter_rule_0".equals(tag)) {
            return new AdapterAdFilterRuleBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for adapter_ad_filter_rule is invalid. Received: " + tag);
        }
        case  LAYOUT_ADAPTERADDBOOKCOVERITEM: {
          if ("layout/adapter_add_book_cover_item_0".equals(tag)) {
            return new AdapterAddBookCoverItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for adapter_add_book_cover_item is invalid. Received: " + tag);
        }
        case  LAYOUT_ADAPTERADDNEWSEARCHBOOK: {
          if ("layout/adapter_add_new_search_book_0".equals(tag)) {
            return new AdapterAddNewSearchBookBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for adapter_add_new_search_book is invalid. Received: " + tag);
        }
        // The expected tag keeps the coonect spelling. It has to equal the key stored for this
        // layout in InnerLayoutIdLookup, or getLayoutId and this case disagree about the same
        // view.
        case  LAYOUT_ADAPTERAICOONECTTEST: {
          if ("layout/adapter_ai_coonect_test_0".equals(tag)) {
            return new AdapterAiCoonectTestBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for adapter_ai_coonect_test is invalid. Received: " + tag);
        }
        case  LAYOUT_ADAPTERAISEARCHCOMPLETE: {
          if ("layout/adapter_ai_search_complete_0".equals(tag)) {
            return new AdapterAiSearchCompleteBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for adapter_ai_search_complete is invalid. Received: " + tag);
        }
        case  LAYOUT_ADAPTERAISEARCHITEM: {
          if ("layout/adapter_ai_search_item_0".equals(tag)) {
            return new AdapterAiSearchItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for adapter_ai_search_item is invalid. Received: " + tag);
        }
        case  LAYOUT_ADAPTERAISEARCHTOP: {
          if ("layout/adapter_ai_search_top_0".equals(tag)) {
            return new AdapterAiSearchTopBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for adapter_ai_search_top is invalid. Received: " + tag);
        }
        case  LAYOUT_ADAPTERBOOKCOVERITEM: {
          if ("layout/adapter_book_cover_item_0".equals(tag)) {
            return new AdapterBookCoverItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for adapter_book_cover_item is invalid. Received: " + tag);
        }
        case  LAYOUT_ADAPTERBOOKFOLDERITEM: {
          if ("layout/adapter_book_folder_item_0".equals(tag)) {
            return new AdapterBookFolderItemBindingImpl(component, view);
          }
          // Number 31. Each case constructs only its own binding class. The only type the cases
          // share is ViewDataBinding, the declared return type, so callers must cast to reach
          // layout-specific fields.
          throw new IllegalArgumentException("The tag for adapter_book_folder_item is invalid. Received: " + tag);
        }
        case  LAYOUT_ADAPTERBOOKFOLDERMANAGERITEM: {
          if ("layout/adapter_book_folder_manager_item_0".equals(tag)) {
            return new AdapterBookFolderManagerItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for adapter_book_folder_manager_item is invalid. Received: " + tag);
        }
        case  LAYOUT_ADAPTERBOOKMARK: {
          if ("layout/adapter_book_mark_0".equals(tag)) {
            return new AdapterBookMarkBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for adapter_book_mark is invalid. Received: " + tag);
        }
        case  LAYOUT_ADAPTERBOOKSOURCE: {
          if ("layout/adapter_book_source_0".equals(tag)) {
            return new AdapterBookSourceBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for adapter_book_source is invalid. Received: " + tag);
        }
        case  LAYOUT_ADAPTERBOOKSOURCETITLEGROUP: {
          if ("layout/adapter_book_source_title_group_0".equals(tag)) {
            return new AdapterBookSourceTitleGroupBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for adapter_book_source_title_group is invalid. Received: " + tag);
        }
        case  LAYOUT_ADAPTERCHOOSESHELFFOLDER: {
          if ("layout/adapter_choose_shelf_folder_0".equals(tag)) {
            return new AdapterChooseShelfFolderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for adapter_choose_shelf_folder is invalid. Received: " + tag);
        }
        case  LAYOUT_ADAPTERCHOOSESOURCELINK: {
          if ("layout/adapter_choose_source_link_0".equals(tag)) {
            return new AdapterChooseSourceLinkBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for adapter_choose_source_link is invalid. Received: " + tag);
        }
        case  LAYOUT_ADAPTERDOWNLOADFILEBOOKITEM: {
          if ("layout/adapter_download_file_book_item_0".equals(tag)) {
            return new AdapterDownloadFileBookItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for adapter_download_file_book_item is invalid. Received: " + tag);
        }
        case  LAYOUT_ADAPTERDOWNLOADFILESOURCE: {
          if ("layout/adapter_download_file_source_0".equals(tag)) {
            return new AdapterDownloadFileSourceBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for adapter_download_file_source is invalid. Received: " + tag);
        }
        case  LAYOUT_ADAPTERFILTEREDLINKITEM: {
          if ("layout/adapter_filtered_link_item_0".equals(tag)) {
            return new AdapterFilteredLinkItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for adapter_filtered_link_item is invalid. Received: " + tag);
        }
        case  LAYOUT_ADAPTERFONTITEM: {
          if ("layout/adapter_font_item_0".equals(tag)) {
            return new AdapterFontItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for adapter_font_item is invalid. Received: " + tag);
        }
        case  LAYOUT_ADAPTERHISTORYBOOK: {
          if ("layout/adapter_history_book_0".equals(tag)) {
            return new AdapterHistoryBookBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for adapter_history_book is invalid. Received: " + tag);
        }
        case  LAYOUT_ADAPTERHOMEBOOKMARK: {
          if ("layout/adapter_home_bookmark_0".equals(tag)) {
            return new AdapterHomeBookmarkBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for adapter_home_bookmark is invalid. Received: " + tag);
        }
        case  LAYOUT_ADAPTERHOMEHISTORY: {
          if ("layout/adapter_home_history_0".equals(tag)) {
            return new AdapterHomeHistoryBindingImpl(component, view);
          }
          // home_history, home_history_books, home_history_group and home_history_webs are four
          // layouts numbered 44 to 47. Because equals is exact, a tag for one of the longer names
          // never satisfies this case.
          throw new IllegalArgumentException("The tag for adapter_home_history is invalid. Received: " + tag);
        }
        case  LAYOUT_ADAPTERHOMEHISTORYBOOKS: {
          if ("layout/adapter_home_history_books_0".equals(tag)) {
            return new AdapterHomeHistoryBooksBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for adapter_home_history_books is invalid. Received: " + tag);
        }
        case  LAYOUT_ADAPTERHOMEHISTORYGROUP: {
          if ("layout/adapter_home_history_group_0".equals(tag)) {
            return new AdapterHomeHistoryGroupBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for adapter_home_history_group is invalid. Received: " + tag);
        }
        case  LAYOUT_ADAPTERHOMEHISTORYWEBS: {
          if ("layout/adapter_home_history_webs_0".equals(tag)) {
            return new AdapterHomeHistoryWebsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for adapter_home_history_webs is invalid. Received: " + tag);
        }
        case  LAYOUT_ADAPTERIMPORTFILEITEM: {
          if ("layout/adapter_import_file_item_0".equals(tag)) {
            return new AdapterImportFileItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for adapter_import_file_item is invalid. Received: " + tag);
        }
        case  LAYOUT_ADAPTERLINKFILTERITEM: {
          if ("layout/adapter_link_filter_item_0".equals(tag)) {
            return new AdapterLinkFilterItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for adapter_link_filter_item is invalid. Received: " + tag);
        }
        case  LAYOUT_ADAPTERLINKSHOWITEM: {
          if ("layout/adapter_link_show_item_0".equals(tag)) {
            return new AdapterLinkShowItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for adapter_link_show_item is invalid. Received: " + tag);
        }
        case  LAYOUT_ADAPTERRECOMMENDFILTERRULE: {
          if ("layout/adapter_recommend_filter_rule_0".equals(tag)) {
            return new AdapterRecommendFilterRuleBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for adapter_recommend_filter_rule is invalid. Received: " + tag);
        }
        case  LAYOUT_ADAPTERSEARCHBOOKITEM: {
          if ("layout/adapter_search_book_item_0".equals(tag)) {
            return new AdapterSearchBookItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for adapter_search_book_item is invalid. Received: " + tag);
        }
        // Number 53. The comparison is exact, so the tag for number 52,
        // layout/adapter_search_book_item_0, is rejected here even though the names differ by only
        // one character.
        case  LAYOUT_ADAPTERSEARCHBOOKITEM2: {
          if ("layout/adapter_search_book_item2_0".equals(tag)) {
            return new AdapterSearchBookItem2BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for adapter_search_book_item2 is invalid. Received: " + tag);
        }
        case  LAYOUT_ADAPTERSHELFFILTERITEM: {
          if ("layout/adapter_shelf_filter_item_0".equals(tag)) {
            return new AdapterShelfFilterItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for adapter_shelf_filter_item is invalid. Received: " + tag);
        }
        case  LAYOUT_ADAPTERSHELFSORTITEM: {
          if ("layout/adapter_shelf_sort_item_0".equals(tag)) {
            return new AdapterShelfSortItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for adapter_shelf_sort_item is invalid. Received: " + tag);
        }
        case  LAYOUT_ADAPTERSOURCELINKITEM: {
          if ("layout/adapter_source_link_item_0".equals(tag)) {
            return new AdapterSourceLinkItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for adapter_source_link_item is invalid. Received: " + tag);
        }
        case  LAYOUT_ADAPTERUPLOADINGBOOKITEM: {
          if ("layout/adapter_uploading_book_item_0".equals(tag)) {
            return new AdapterUploadingBookItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for adapter_uploading_book_item is invalid. Received: " + tag);
        }
        case  LAYOUT_ADAPTERWEBBOOKCHAPTER: {
          if ("layout/adapter_web_book_chapter_0".equals(tag)) {
            return new AdapterWebBookChapterBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for adapter_web_book_chapter is invalid. Received: " + tag);
        }
        case  LAYOUT_ADAPTERWEBBOOKLOADING: {
          if ("layout/adapter_web_book_loading_0".equals(tag)) {
            return new AdapterWebBookLoadingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for adapter_web_book_loading is invalid. Received: " + tag);
        }
        case  LAYOUT_ADAPTERWEBBOOKLOADINGTYPE: {
          if ("layout/adapter_web_book_loading_type_0".equals(tag)) {
            return new AdapterWebBookLoadingTypeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for adapter_web_book_loading_type is invalid. Received: " + tag);
        }
        case  LAYOUT_ADAPTERWEBCHAPTERSORTITEM: {
          if ("layout/adapter_web_chapter_sort_item_0".equals(tag)) {
            return new AdapterWebChapterSortItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for adapter_web_chapter_sort_item is invalid. Received: " + tag);
        }
        case  LAYOUT_ADAPTERWEBITEM: {
          if ("layout/adapter_web_item_0".equals(tag)) {
            return new AdapterWebItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for adapter_web_item is invalid. Received: " + tag);
        }
        case  LAYOUT_ADAPTERWEBLINKGROUPITEM: {
          if ("layout/adapter_web_link_group_item_0".equals(tag)) {
            return new AdapterWebLinkGroupItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for adapter_web_link_group_item is invalid. Received: " + tag);
        }
        case  LAYOUT_ADAPTERWEBLINKITEM: {
          if ("layout/adapter_web_link_item_0".equals(tag)) {
            return new AdapterWebLinkItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for adapter_web_link_item is invalid. Received: " + tag);
        }
        // Long names work the same way: number 65 compares the whole tag string. The error message
        // uses the bare layout name, without the layout/ prefix or the _0 suffix.
        case  LAYOUT_ADDSOURCESEARCHENGINEATTACHVIEWLAYOUT: {
          if ("layout/add_source_search_engine_attach_view_layout_0".equals(tag)) {
            return new AddSourceSearchEngineAttachViewLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for add_source_search_engine_attach_view_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_ADDSOURCESEARCHENGINEITEM: {
          if ("layout/add_source_search_engine_item_0".equals(tag)) {
            return new AddSourceSearchEngineItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for add_source_search_engine_item is invalid. Received: " + tag);
        }
        case  LAYOUT_BOOKCOVERLAYOUT: {
          if ("layout/book_cover_layout_0".equals(tag)) {
            return new BookCoverLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for book_cover_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_BOOKFOLDERATTACHVIEW: {
          if ("layout/book_folder_attach_view_0".equals(tag)) {
            return new BookFolderAttachViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for book_folder_attach_view is invalid. Received: " + tag);
        }
        case  LAYOUT_BOOKFOLDERMENULAYOUT: {
          if ("layout/book_folder_menu_layout_0".equals(tag)) {
            return new BookFolderMenuLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for book_folder_menu_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_COMMONRECYCLERVIEWLAYOUT: {
          if ("layout/common_recycler_view_layout_0".equals(tag)) {
            return new CommonRecyclerViewLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for common_recycler_view_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_CUSTOMCOLORLAYOUT: {
          if ("layout/custom_color_layout_0".equals(tag)) {
            return new CustomColorLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for custom_color_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_DELETEATTACHLAYOUT: {
          if ("layout/delete_attach_layout_0".equals(tag)) {
            return new DeleteAttachLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for delete_attach_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGADFILTER: {
          if ("layout/dialog_ad_filter_0".equals(tag)) {
            return new DialogAdFilterBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_ad_filter is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGADDADFILTER: {
          if ("layout/dialog_add_ad_filter_0".equals(tag)) {
            return new DialogAddAdFilterBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_add_ad_filter is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGADDNEWBOOK: {
          if ("layout/dialog_add_new_book_0".equals(tag)) {
            return new DialogAddNewBookBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_add_new_book is invalid. Received: " + tag);
        }
        // Number 76. Like every case, it creates a new binding object on each call, so two calls
        // with the same view return two distinct instances.
        case  LAYOUT_DIALOGAISEARCH: {
          if ("layout/dialog_ai_search_0".equals(tag)) {
            return new DialogAiSearchBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_ai_search is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGCHANGEBOOKCOVER: {
          if ("layout/dialog_change_book_cover_0".equals(tag)) {
            return new DialogChangeBookCoverBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_change_book_cover is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGCHAPTERS: {
          if ("layout/dialog_chapters_0".equals(tag)) {
            return new DialogChaptersBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_chapters is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGCHOOSEADDBOOKLINK: {
          if ("layout/dialog_choose_add_book_link_0".equals(tag)) {
            return new DialogChooseAddBookLinkBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_choose_add_book_link is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGCHOOSEBOOKCHAPTER: {
          if ("layout/dialog_choose_book_chapter_0".equals(tag)) {
            return new DialogChooseBookChapterBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_choose_book_chapter is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGCHOOSEBOOKFOLDER: {
          if ("layout/dialog_choose_book_folder_0".equals(tag)) {
            return new DialogChooseBookFolderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_choose_book_folder is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGCHOOSELINKTOADD: {
          if ("layout/dialog_choose_link_to_add_0".equals(tag)) {
            return new DialogChooseLinkToAddBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_choose_link_to_add is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGCHOOSELOCALVOICE: {
          if ("layout/dialog_choose_local_voice_0".equals(tag)) {
            return new DialogChooseLocalVoiceBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_choose_local_voice is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGCHOOSESEARCHENGINE: {
          if ("layout/dialog_choose_search_engine_0".equals(tag)) {
            return new DialogChooseSearchEngineBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_choose_search_engine is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGCHOOSESOURCE: {
          if ("layout/dialog_choose_source_0".equals(tag)) {
            return new DialogChooseSourceBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_choose_source is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGCHOOSESOURCELINK: {
          if ("layout/dialog_choose_source_link_0".equals(tag)) {
            return new DialogChooseSourceLinkBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_choose_source_link is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGCHOOSETIMER: {
          if ("layout/dialog_choose_timer_0".equals(tag)) {
            return new DialogChooseTimerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_choose_timer is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGCHOOSEVOICE: {
          if ("layout/dialog_choose_voice_0".equals(tag)) {
            return new DialogChooseVoiceBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_choose_voice is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGCHOOSEVOICELANGUAGE: {
          if ("layout/dialog_choose_voice_language_0".equals(tag)) {
            return new DialogChooseVoiceLanguageBindingImpl(component, view);
          }
          // The exception message joins the tag with +, so a non-String tag is shown through its
          // toString and a String tag appears verbatim.
          throw new IllegalArgumentException("The tag for dialog_choose_voice_language is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGCREATEBOOKMARK: {
          if ("layout/dialog_create_book_mark_0".equals(tag)) {
            return new DialogCreateBookMarkBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_create_book_mark is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGCREATEUSERAGENT: {
          if ("layout/dialog_create_user_agent_0".equals(tag)) {
            return new DialogCreateUserAgentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_create_user_agent is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGDOWNLOADINGPROGRESS: {
          if ("layout/dialog_downloading_progress_0".equals(tag)) {
            return new DialogDownloadingProgressBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_downloading_progress is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGFILTEREDLINKS: {
          if ("layout/dialog_filtered_links_0".equals(tag)) {
            return new DialogFilteredLinksBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_filtered_links is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGLINKSSHOW: {
          if ("layout/dialog_links_show_0".equals(tag)) {
            return new DialogLinksShowBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_links_show is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGMODIFYADFILTERRULE: {
          if ("layout/dialog_modify_ad_filter_rule_0".equals(tag)) {
            return new DialogModifyAdFilterRuleBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_modify_ad_filter_rule is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGNOTIFICATIONPERMISSION: {
          if ("layout/dialog_notification_permission_0".equals(tag)) {
            return new DialogNotificationPermissionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_notification_permission is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGREADFONT: {
          if ("layout/dialog_read_font_0".equals(tag)) {
            return new DialogReadFontBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_read_font is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGRECOMMENDFILTERRULES: {
          if ("layout/dialog_recommend_filter_rules_0".equals(tag)) {
            return new DialogRecommendFilterRulesBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_recommend_filter_rules is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGSEARCHBOOK: {
          if ("layout/dialog_search_book_0".equals(tag)) {
            return new DialogSearchBookBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_search_book is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGSEARCHENGINE: {
          if ("layout/dialog_search_engine_0".equals(tag)) {
            return new DialogSearchEngineBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_search_engine is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGSERVICE: {
          if ("layout/dialog_service_0".equals(tag)) {
            return new DialogServiceBindingImpl(component, view);
          }
          // Number 101. An IllegalArgumentException from this case is thrown before any binding is
          // constructed, so a rejected view is left with no binding rather than a half-built one.
          throw new IllegalArgumentException("The tag for dialog_service is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGURLWEBBOOK: {
          if ("layout/dialog_url_web_book_0".equals(tag)) {
            return new DialogUrlWebBookBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_url_web_book is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGWEBBOOKCHAPTERS: {
          if ("layout/dialog_web_book_chapters_0".equals(tag)) {
            return new DialogWebBookChaptersBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_web_book_chapters is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGWEBBOOKLOADING: {
          if ("layout/dialog_web_book_loading_0".equals(tag)) {
            return new DialogWebBookLoadingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_web_book_loading is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGWEBCHAPTERSLOADING: {
          if ("layout/dialog_web_chapters_loading_0".equals(tag)) {
            return new DialogWebChaptersLoadingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_web_chapters_loading is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGWEBLINKFILTER: {
          if ("layout/dialog_web_link_filter_0".equals(tag)) {
            return new DialogWebLinkFilterBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_web_link_filter is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGWEBLINKS: {
          if ("layout/dialog_web_links_0".equals(tag)) {
            return new DialogWebLinksBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_web_links is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGWEBLOADING: {
          if ("layout/dialog_web_loading_0".equals(tag)) {
            return new DialogWebLoadingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_web_loading is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGWEBMENU: {
          if ("layout/dialog_web_menu_0".equals(tag)) {
            return new DialogWebMenuBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_web_menu is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGWEBWARN: {
          if ("layout/dialog_web_warn_0".equals(tag)) {
            return new DialogWebWarnBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_web_warn is invalid. Received: " + tag);
        }
        // Number 111, the first fragment_ case. Fragment layouts go through the same single-root
        // path as activities and dialogs.
        case  LAYOUT_FRAGMENTBOOKCHAPTER: {
          if ("layout/fragment_book_chapter_0".equals(tag)) {
            return new FragmentBookChapterBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_book_chapter is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTHOME: {
          if ("layout/fragment_home_0".equals(tag)) {
            return new FragmentHomeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_home is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTKEYWORDSEARCH: {
          if ("layout/fragment_keyword_search_0".equals(tag)) {
            return new FragmentKeywordSearchBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_keyword_search is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTLOCALFONT: {
          if ("layout/fragment_local_font_0".equals(tag)) {
            return new FragmentLocalFontBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_local_font is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMENU: {
          if ("layout/fragment_menu_0".equals(tag)) {
            return new FragmentMenuBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_menu is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTREAD: {
          if ("layout/fragment_read_0".equals(tag)) {
            return new FragmentReadBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_read is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSHELF: {
          if ("layout/fragment_shelf_0".equals(tag)) {
            return new FragmentShelfBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_shelf is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSHELFLIST: {
          if ("layout/fragment_shelf_list_0".equals(tag)) {
            return new FragmentShelfListBindingImpl(component, view);
          }
          // Number 118. Its tag, layout/fragment_shelf_list_0, starts with the same characters as
          // the tag for number 117, yet only an exact match passes.
          throw new IllegalArgumentException("The tag for fragment_shelf_list is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTWEBINPUT: {
          if ("layout/fragment_web_input_0".equals(tag)) {
            return new FragmentWebInputBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_web_input is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTWEBS: {
          if ("layout/fragment_webs_0".equals(tag)) {
            return new FragmentWebsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_webs is invalid. Received: " + tag);
        }
        case  LAYOUT_HOMETOPLAYOUT: {
          if ("layout/home_top_layout_0".equals(tag)) {
            return new HomeTopLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for home_top_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_MENUATTACHVIEWLAYOUT: {
          if ("layout/menu_attach_view_layout_0".equals(tag)) {
            return new MenuAttachViewLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for menu_attach_view_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_OFFLINEWEBMOREPOPUPLAYOUT: {
          if ("layout/offline_web_more_popup_layout_0".equals(tag)) {
            return new OfflineWebMorePopupLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for offline_web_more_popup_layout is invalid. Received: " + tag);
        }
        // Number 124. The tag check is the only validation of view; the binding constructor
        // receives the view as given.
        case  LAYOUT_REGISTERACTIVITY: {
          if ("layout/register_activity_0".equals(tag)) {
            return new RegisterActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for register_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_SHELFMOREATTACHVIEWLAYOUT: {
          if ("layout/shelf_more_attach_view_layout_0".equals(tag)) {
            return new ShelfMoreAttachViewLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for shelf_more_attach_view_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_SHELFSORTATTACHVIEWLAYOUT: {
          if ("layout/shelf_sort_attach_view_layout_0".equals(tag)) {
            return new ShelfSortAttachViewLayoutBindingImpl(component, view);
          }
          // Number 126. Neither exception type is caught in this class; both reach whoever asked
          // for the binding.
          throw new IllegalArgumentException("The tag for shelf_sort_attach_view_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_SOURCEACTIONMOREATTACHVIEWLAYOUT: {
          if ("layout/source_action_more_attach_view_layout_0".equals(tag)) {
            return new SourceActionMoreAttachViewLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for source_action_more_attach_view_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_SOURCEITEMMOREATTACHVIEWLAYOUT: {
          if ("layout/source_item_more_attach_view_layout_0".equals(tag)) {
            return new SourceItemMoreAttachViewLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for source_item_more_attach_view_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_TEXTSELECTPOPUPVIEW: {
          if ("layout/text_select_popup_view_0".equals(tag)) {
            return new TextSelectPopupViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for text_select_popup_view is invalid. Received: " + tag);
        }
        case  LAYOUT_WEBCHAPTERITEMMOREATTACHVIEWLAYOUT: {
          if ("layout/web_chapter_item_more_attach_view_layout_0".equals(tag)) {
            return new WebChapterItemMoreAttachViewLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for web_chapter_item_more_attach_view_layout is invalid. Received: " + tag);
        }
        // Number 131, the last case. A number that passed the lookup but had no case would leave
        // the switch and return null. With 131 constants, 131 puts and 131 cases, every number the
        // lookup can return has a case.
        case  LAYOUT_WEBCHAPTERSORTATTACHLAYOUT: {
          if ("layout/web_chapter_sort_attach_layout_0".equals(tag)) {
            return new WebChapterSortAttachLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for web_chapter_sort_attach_layout is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when layoutId is not in INTERNAL_LAYOUT_ID_LOOKUP; every listed layout either
    // returns a binding or throws above.
    return null;
  }

  /**
   * Variant for layouts whose root is split across several views, keyed on the tag of the first
   * view. It returns null for a null or empty array and throws RuntimeException when a listed
   * layout's first view has no tag. In every other case it returns null, because the switch below
   * has no cases.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views,
      int layoutId) {
    // The empty check comes before indexing, so views[0] below cannot throw
    // ArrayIndexOutOfBoundsException. A null array is handled the same way as an empty one.
    if(views == null || views.length == 0) {
      return null;
    }
    // Uses the same translation and the same 0-means-unknown rule as the single-view method.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is examined; this method never reads the tags of the other
      // views.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // With no cases, every listed layout leaves the switch and reaches return null, after the
      // tag check has run.
      switch(localizedLayoutId) {
      }
    }
    // Shared exit for unknown layouts and for listed layouts whose first view carries a tag.
    return null;
  }

  /**
   * Reverse lookup from a root-view tag to its R.layout id, using the string table in
   * InnerLayoutIdLookup. It returns 0 for a null tag or a tag not in the table, matching the
   * 0-means-unknown rule of getDataBinder. Example: layout/fragment_home_0 returns
   * R.layout.fragment_home.
   */
  @Override
  public int getLayoutId(String tag) {
    // HashMap.get would accept a null key and simply find nothing. Returning early also avoids
    // initialising InnerLayoutIdLookup just to look up null.
    if (tag == null) {
      return 0;
    }
    // The first access to InnerLayoutIdLookup.sKeys runs that class's static initialiser. The
    // 131-entry map is therefore built on the first getLayoutId call with a non-null tag, not when
    // this class loads.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // Unboxes the Integer. The null test is needed because unboxing a missing entry would throw
    // NullPointerException.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Returns the name registered for a binding-variable id in InnerBrLookup. SparseArray.get
   * returns null for a missing key, so any id other than 0, 1 or 2 gives null. Unlike getLayoutId,
   * there is no fallback value.
   */
  @Override
  public String convertBrIdToString(int localId) {
    // As with InnerLayoutIdLookup, this first read initialises InnerBrLookup and its table.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Lists the other mappers this one depends on, always five and in a fixed order. Each call
   * allocates a new list and new mapper instances; nothing is cached, so repeated calls produce
   * distinct objects.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // A capacity of 5 matches the five adds below, so the list does not grow.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(5);
    // The androidx base-adapters mapper comes first. The other four share the class name
    // DataBinderMapperImpl in their own packages, which is why each is written with its fully
    // qualified name.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.android.read.DataBinderMapperImpl());
    result.add(new com.chad.library.DataBinderMapperImpl());
    result.add(new com.drake.brv.DataBinderMapperImpl());
    // Last of the five. A new dependency needs its own add line here, and the capacity above
    // raised to match if the list is to avoid growing.
    result.add(new com.melmezo.core.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holds the binding-variable id to name table behind convertBrIdToString. As a nested static
   * class it is initialised on first use, so the table is not built until a name is first
   * requested.
   */
  private static class InnerBrLookup {
    /**
     * A capacity of 3 matches the three entries, whose keys are the small ints 0, 1 and 2.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(3);

    static {
      // Keys here are binding-variable ids, a numbering separate from the layout numbers above. Id
      // 1 here is unrelated to LAYOUT_ACTIVITYABOUT, which is also 1.
      sKeys.put(0, "_all");
      // Names are stored exactly as written, and convertBrIdToString returns them unchanged.
      sKeys.put(1, "m");
      sKeys.put(2, "v");
    }
  }

  /**
   * Holds the tag string to R.layout id table behind getLayoutId, initialised on first use like
   * InnerBrLookup. Its keys must equal the tag literals in getDataBinder, and its values the keys
   * of INTERNAL_LAYOUT_ID_LOOKUP. Only then do a tag read from a view and the layout id it names
   * lead to the same case.
   */
  private static class InnerLayoutIdLookup {
    /**
     * HashMap rounds 131 up to a table of 256 buckets with a resize threshold of 192 under the
     * default 0.75 load factor. The 131 entries are therefore added without rehashing.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(131);

    static {
      // Every key follows the pattern layout/ plus the resource name plus _0. This entry maps
      // layout/activity_about_0 to R.layout.activity_about, the id that INTERNAL_LAYOUT_ID_LOOKUP
      // turns into 1.
      sKeys.put("layout/activity_about_0", R.layout.activity_about);
      sKeys.put("layout/activity_change_psw_0", R.layout.activity_change_psw);
      sKeys.put("layout/activity_change_user_agent_0", R.layout.activity_change_user_agent);
      sKeys.put("layout/activity_container_0", R.layout.activity_container);
      sKeys.put("layout/activity_delete_account_0", R.layout.activity_delete_account);
      sKeys.put("layout/activity_forget_psw_0", R.layout.activity_forget_psw);
      sKeys.put("layout/activity_login_0", R.layout.activity_login);
      // Continuing the worked example: getLayoutId("layout/activity_main_0") returns
      // R.layout.activity_main. Passing that id to getDataBinder with a view carrying the same tag
      // builds ActivityMainBindingImpl.
      sKeys.put("layout/activity_main_0", R.layout.activity_main);
      sKeys.put("layout/activity_notification_0", R.layout.activity_notification);
      sKeys.put("layout/activity_pdf_view_0", R.layout.activity_pdf_view);
      sKeys.put("layout/activity_read_0", R.layout.activity_read);
      sKeys.put("layout/activity_service_web_view_0", R.layout.activity_service_web_view);
      sKeys.put("layout/activity_setting_0", R.layout.activity_setting);
      sKeys.put("layout/activity_shelf_0", R.layout.activity_shelf);
      sKeys.put("layout/activity_shelf_folder_0", R.layout.activity_shelf_folder);
      sKeys.put("layout/activity_splash_0", R.layout.activity_splash);
      sKeys.put("layout/activity_test_0", R.layout.activity_test);
      sKeys.put("layout/activity_user_info_0", R.layout.activity_user_info);
      sKeys.put("layout/activity_web_history_0", R.layout.activity_web_history);
      sKeys.put("layout/activity_webs_0", R.layout.activity_webs);
      sKeys.put("layout/activity_webview_0", R.layout.activity_webview);
      sKeys.put("layout/activity_webview2_0", R.layout.activity_webview2);
      sKeys.put("layout/adapter_ad_filter_rule_0", R.layout.adapter_ad_filter_rule);
      sKeys.put("layout/adapter_add_book_cover_item_0", R.layout.adapter_add_book_cover_item);
      sKeys.put("layout/adapter_add_new_search_book_0", R.layout.adapter_add_new_search_book);
      // The key and the value keep the coonect spelling used in the constant, the case and the
      // binding class name.
      sKeys.put("layout/adapter_ai_coonect_test_0", R.layout.adapter_ai_coonect_test);
      sKeys.put("layout/adapter_ai_search_complete_0", R.layout.adapter_ai_search_complete);
      sKeys.put("layout/adapter_ai_search_item_0", R.layout.adapter_ai_search_item);
      sKeys.put("layout/adapter_ai_search_top_0", R.layout.adapter_ai_search_top);
      sKeys.put("layout/adapter_book_cover_item_0", R.layout.adapter_book_cover_item);
      sKeys.put("layout/adapter_book_folder_item_0", R.layout.adapter_book_folder_item);
      sKeys.put("layout/adapter_book_folder_manager_item_0", R.layout.adapter_book_folder_manager_item);
      sKeys.put("layout/adapter_book_mark_0", R.layout.adapter_book_mark);
      sKeys.put("layout/adapter_book_source_0", R.layout.adapter_book_source);
      sKeys.put("layout/adapter_book_source_title_group_0", R.layout.adapter_book_source_title_group);
      sKeys.put("layout/adapter_choose_shelf_folder_0", R.layout.adapter_choose_shelf_folder);
      sKeys.put("layout/adapter_choose_source_link_0", R.layout.adapter_choose_source_link);
      sKeys.put("layout/adapter_download_file_book_item_0", R.layout.adapter_download_file_book_item);
      sKeys.put("layout/adapter_download_file_source_0", R.layout.adapter_download_file_source);
      sKeys.put("layout/adapter_filtered_link_item_0", R.layout.adapter_filtered_link_item);
      sKeys.put("layout/adapter_font_item_0", R.layout.adapter_font_item);
      sKeys.put("layout/adapter_history_book_0", R.layout.adapter_history_book);
      sKeys.put("layout/adapter_home_bookmark_0", R.layout.adapter_home_bookmark);
      sKeys.put("layout/adapter_home_history_0", R.layout.adapter_home_history);
      sKeys.put("layout/adapter_home_history_books_0", R.layout.adapter_home_history_books);
      sKeys.put("layout/adapter_home_history_group_0", R.layout.adapter_home_history_group);
      sKeys.put("layout/adapter_home_history_webs_0", R.layout.adapter_home_history_webs);
      sKeys.put("layout/adapter_import_file_item_0", R.layout.adapter_import_file_item);
      sKeys.put("layout/adapter_link_filter_item_0", R.layout.adapter_link_filter_item);
      sKeys.put("layout/adapter_link_show_item_0", R.layout.adapter_link_show_item);
      sKeys.put("layout/adapter_recommend_filter_rule_0", R.layout.adapter_recommend_filter_rule);
      sKeys.put("layout/adapter_search_book_item_0", R.layout.adapter_search_book_item);
      // Distinct keys for item and item2 keep the two layouts apart in this map too; a repeated
      // key would make the second put replace the first.
      sKeys.put("layout/adapter_search_book_item2_0", R.layout.adapter_search_book_item2);
      sKeys.put("layout/adapter_shelf_filter_item_0", R.layout.adapter_shelf_filter_item);
      sKeys.put("layout/adapter_shelf_sort_item_0", R.layout.adapter_shelf_sort_item);
      sKeys.put("layout/adapter_source_link_item_0", R.layout.adapter_source_link_item);
      sKeys.put("layout/adapter_uploading_book_item_0", R.layout.adapter_uploading_book_item);
      sKeys.put("layout/adapter_web_book_chapter_0", R.layout.adapter_web_book_chapter);
      sKeys.put("layout/adapter_web_book_loading_0", R.layout.adapter_web_book_loading);
      sKeys.put("layout/adapter_web_book_loading_type_0", R.layout.adapter_web_book_loading_type);
      sKeys.put("layout/adapter_web_chapter_sort_item_0", R.layout.adapter_web_chapter_sort_item);
      sKeys.put("layout/adapter_web_item_0", R.layout.adapter_web_item);
      sKeys.put("layout/adapter_web_link_group_item_0", R.layout.adapter_web_link_group_item);
      sKeys.put("layout/adapter_web_link_item_0", R.layout.adapter_web_link_item);
      sKeys.put("layout/add_source_search_engine_attach_view_layout_0", R.layout.add_source_search_engine_attach_view_layout);
      sKeys.put("layout/add_source_search_engine_item_0", R.layout.add_source_search_engine_item);
      sKeys.put("layout/book_cover_layout_0", R.layout.book_cover_layout);
      sKeys.put("layout/book_folder_attach_view_0", R.layout.book_folder_attach_view);
      sKeys.put("layout/book_folder_menu_layout_0", R.layout.book_folder_menu_layout);
      sKeys.put("layout/common_recycler_view_layout_0", R.layout.common_recycler_view_layout);
      sKeys.put("layout/custom_color_layout_0", R.layout.custom_color_layout);
      sKeys.put("layout/delete_attach_layout_0", R.layout.delete_attach_layout);
      sKeys.put("layout/dialog_ad_filter_0", R.layout.dialog_ad_filter);
      sKeys.put("layout/dialog_add_ad_filter_0", R.layout.dialog_add_ad_filter);
      sKeys.put("layout/dialog_add_new_book_0", R.layout.dialog_add_new_book);
      sKeys.put("layout/dialog_ai_search_0", R.layout.dialog_ai_search);
      sKeys.put("layout/dialog_change_book_cover_0", R.layout.dialog_change_book_cover);
      sKeys.put("layout/dialog_chapters_0", R.layout.dialog_chapters);
      sKeys.put("layout/dialog_choose_add_book_link_0", R.layout.dialog_choose_add_book_link);
      sKeys.put("layout/dialog_choose_book_chapter_0", R.layout.dialog_choose_book_chapter);
      sKeys.put("layout/dialog_choose_book_folder_0", R.layout.dialog_choose_book_folder);
      sKeys.put("layout/dialog_choose_link_to_add_0", R.layout.dialog_choose_link_to_add);
      sKeys.put("layout/dialog_choose_local_voice_0", R.layout.dialog_choose_local_voice);
      sKeys.put("layout/dialog_choose_search_engine_0", R.layout.dialog_choose_search_engine);
      sKeys.put("layout/dialog_choose_source_0", R.layout.dialog_choose_source);
      sKeys.put("layout/dialog_choose_source_link_0", R.layout.dialog_choose_source_link);
      sKeys.put("layout/dialog_choose_timer_0", R.layout.dialog_choose_timer);
      sKeys.put("layout/dialog_choose_voice_0", R.layout.dialog_choose_voice);
      sKeys.put("layout/dialog_choose_voice_language_0", R.layout.dialog_choose_voice_language);
      sKeys.put("layout/dialog_create_book_mark_0", R.layout.dialog_create_book_mark);
      sKeys.put("layout/dialog_create_user_agent_0", R.layout.dialog_create_user_agent);
      sKeys.put("layout/dialog_downloading_progress_0", R.layout.dialog_downloading_progress);
      sKeys.put("layout/dialog_filtered_links_0", R.layout.dialog_filtered_links);
      sKeys.put("layout/dialog_links_show_0", R.layout.dialog_links_show);
      sKeys.put("layout/dialog_modify_ad_filter_rule_0", R.layout.dialog_modify_ad_filter_rule);
      sKeys.put("layout/dialog_notification_permission_0", R.layout.dialog_notification_permission);
      sKeys.put("layout/dialog_read_font_0", R.layout.dialog_read_font);
      sKeys.put("layout/dialog_recommend_filter_rules_0", R.layout.dialog_recommend_filter_rules);
      sKeys.put("layout/dialog_search_book_0", R.layout.dialog_search_book);
      sKeys.put("layout/dialog_search_engine_0", R.layout.dialog_search_engine);
      sKeys.put("layout/dialog_service_0", R.layout.dialog_service);
      sKeys.put("layout/dialog_url_web_book_0", R.layout.dialog_url_web_book);
      sKeys.put("layout/dialog_web_book_chapters_0", R.layout.dialog_web_book_chapters);
      sKeys.put("layout/dialog_web_book_loading_0", R.layout.dialog_web_book_loading);
      sKeys.put("layout/dialog_web_chapters_loading_0", R.layout.dialog_web_chapters_loading);
      sKeys.put("layout/dialog_web_link_filter_0", R.layout.dialog_web_link_filter);
      sKeys.put("layout/dialog_web_links_0", R.layout.dialog_web_links);
      sKeys.put("layout/dialog_web_loading_0", R.layout.dialog_web_loading);
      sKeys.put("layout/dialog_web_menu_0", R.layout.dialog_web_menu);
      sKeys.put("layout/dialog_web_warn_0", R.layout.dialog_web_warn);
      sKeys.put("layout/fragment_book_chapter_0", R.layout.fragment_book_chapter);
      sKeys.put("layout/fragment_home_0", R.layout.fragment_home);
      sKeys.put("layout/fragment_keyword_search_0", R.layout.fragment_keyword_search);
      sKeys.put("layout/fragment_local_font_0", R.layout.fragment_local_font);
      sKeys.put("layout/fragment_menu_0", R.layout.fragment_menu);
      sKeys.put("layout/fragment_read_0", R.layout.fragment_read);
      sKeys.put("layout/fragment_shelf_0", R.layout.fragment_shelf);
      sKeys.put("layout/fragment_shelf_list_0", R.layout.fragment_shelf_list);
      sKeys.put("layout/fragment_web_input_0", R.layout.fragment_web_input);
      sKeys.put("layout/fragment_webs_0", R.layout.fragment_webs);
      sKeys.put("layout/home_top_layout_0", R.layout.home_top_layout);
      sKeys.put("layout/menu_attach_view_layout_0", R.layout.menu_attach_view_layout);
      sKeys.put("layout/offline_web_more_popup_layout_0", R.layout.offline_web_more_popup_layout);
      // register_activity follows the same key pattern, so its tag is layout/register_activity_0
      // and not an activity_ form.
      sKeys.put("layout/register_activity_0", R.layout.register_activity);
      sKeys.put("layout/shelf_more_attach_view_layout_0", R.layout.shelf_more_attach_view_layout);
      sKeys.put("layout/shelf_sort_attach_view_layout_0", R.layout.shelf_sort_attach_view_layout);
      sKeys.put("layout/source_action_more_attach_view_layout_0", R.layout.source_action_more_attach_view_layout);
      sKeys.put("layout/source_item_more_attach_view_layout_0", R.layout.source_item_more_attach_view_layout);
      sKeys.put("layout/text_select_popup_view_0", R.layout.text_select_popup_view);
      sKeys.put("layout/web_chapter_item_more_attach_view_layout_0", R.layout.web_chapter_item_more_attach_view_layout);
      // Final of 131 entries; this class never writes the map after this block.
      sKeys.put("layout/web_chapter_sort_attach_layout_0", R.layout.web_chapter_sort_attach_layout);
    }
  }
}
