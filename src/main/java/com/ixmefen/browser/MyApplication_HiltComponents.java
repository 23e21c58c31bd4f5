/*
 * Declares the Dagger component tree that Hilt uses to inject this app: SingletonC at the root,
 * with ServiceC and ActivityRetainedC under it, ActivityC and ViewModelC under ActivityRetainedC,
 * FragmentC and ViewC under ActivityC, and ViewWithFragmentC under FragmentC. Each builder module
 * names one subcomponent, which makes it a child of whichever component installs that module. The
 * module then binds that child's Builder to the matching Hilt builder interface, so a parent's
 * entry point can hand a child builder to Hilt's managers. The modules and injector interfaces
 * that each component lists decide which bindings and inject methods exist at that level, and
 * children also see every binding of their ancestors.
 */
package com.ixmefen.browser;

import com.ixmefen.browser.compose.data.repository.ShortcutRepositoryModule;
import com.ixmefen.browser.compose.ui.books.BooksViewModel_HiltModules;
import com.ixmefen.browser.compose.ui.books.ai.AiSearchResultViewModel_HiltModules;
import com.ixmefen.browser.compose.ui.books.category.BooksCategoryListViewModel_HiltModules;
import com.ixmefen.browser.compose.ui.books.category.BooksCategoryViewModel_HiltModules;
import com.ixmefen.browser.compose.ui.books.category.detail.BookCategoryViewModel_HiltModules;
import com.ixmefen.browser.compose.ui.books.detail.BooksChaptersViewModel_HiltModules;
import com.ixmefen.browser.compose.ui.books.detail.BooksDetailViewModel_HiltModules;
import com.ixmefen.browser.compose.ui.books.rank.BooksRankViewModel_HiltModules;
import com.ixmefen.browser.compose.ui.books.recommend.BooksRecommendListViewModel_HiltModules;
import com.ixmefen.browser.compose.ui.books.recommend.BooksRecommendViewModel_HiltModules;
import com.ixmefen.browser.compose.ui.books.search.SearchBooksViewModel_HiltModules;
import com.ixmefen.browser.compose.ui.books.share.CodeImportViewModel_HiltModules;
import com.ixmefen.browser.compose.ui.books.share.ShareBooksDetailViewModel_HiltModules;
import com.ixmefen.browser.compose.ui.books.share.ShareBooksViewModel_HiltModules;
import com.ixmefen.browser.compose.ui.shortcut.AddShortCutManualViewModel_HiltModules;
import com.ixmefen.browser.compose.ui.shortcut.ChooseHistoryWebViewModel_HiltModules;
import com.ixmefen.browser.compose.ui.shortcut.ChooseTranslateLanguageViewModel_HiltModules;
import com.ixmefen.browser.compose.ui.shortcut.CreateShortCutViewModel_HiltModules;
import com.ixmefen.browser.compose.ui.shortcut.EditShortcutStyleViewModel_HiltModules;
import com.ixmefen.browser.compose.ui.shortcut.SettingAutoTranslateViewModel_HiltModules;
import com.ixmefen.browser.compose.ui.shortcut.ShortCutAllLinksViewModel_HiltModules;
import com.ixmefen.browser.compose.ui.shortcut.ShortCutViewModel_HiltModules;
import com.ixmefen.browser.compose.ui.shortcut.ShortcutCommunityViewModel_HiltModules;
import com.ixmefen.browser.compose.ui.shortcut.ShortcutDetailViewModel_HiltModules;
import com.ixmefen.browser.compose.ui.shortcut.advanced.ShortcutAdvancedEditViewModel_HiltModules;
import com.ixmefen.browser.compose.ui.shortcut.loading.ShortcutLoadingViewModel_HiltModules;
import com.ixmefen.browser.view.activity.AiSearchResultActivity_GeneratedInjector;
import com.ixmefen.browser.view.activity.BookCategoryDetailActivity_GeneratedInjector;
import com.ixmefen.browser.view.activity.BooksCategoryListActivity_GeneratedInjector;
import com.ixmefen.browser.view.activity.BooksChaptersActivity_GeneratedInjector;
import com.ixmefen.browser.view.activity.BooksDetailActivity_GeneratedInjector;
import com.ixmefen.browser.view.activity.BooksRecommendListActivity_GeneratedInjector;
import com.ixmefen.browser.view.activity.ChooseTranslateLanguageActivity_GeneratedInjector;
import com.ixmefen.browser.view.activity.MainActivity_GeneratedInjector;
import com.ixmefen.browser.view.activity.SearchBooksActivity_GeneratedInjector;
import com.ixmefen.browser.view.activity.ShortcutAllLinksActivity_GeneratedInjector;
import com.ixmefen.browser.view.activity.ShortcutDetailActivity_GeneratedInjector;
import com.ixmefen.browser.view.dialog.CodeImportDialog_GeneratedInjector;
import com.ixmefen.browser.view.dialog.ShareBooksDetailDialog_GeneratedInjector;
import com.ixmefen.browser.view.dialog.ShareBooksDialog_GeneratedInjector;
import com.ixmefen.browser.view.dialog.ShareLinkDialog_GeneratedInjector;
import com.ixmefen.browser.view.fragment.ShortCutFragment_GeneratedInjector;

import dagger.Binds;
import dagger.Component;
import dagger.Module;
import dagger.Subcomponent;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.android.components.ViewComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.components.ViewWithFragmentComponent;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.flags.HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_DefaultViewModelFactories_ActivityModule;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ViewModelModule;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_LifecycleModule;
import dagger.hilt.android.internal.managers.HiltWrapper_SavedStateHandleModule;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.HiltWrapper_ActivityModule;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedComponent;

import javax.inject.Singleton;

/**
 * Only a namespace for the nested modules and components; Dagger reaches them through the
 * annotations on the nested types.
 */
public final class MyApplication_HiltComponents {
  /**
   * A private constructor, so the holder class itself is never instantiated.
   */
  private MyApplication_HiltComponents() {
  }

  /**
   * Installed only in SingletonC, so ServiceC is a direct child of the root and sees singleton
   * bindings but nothing scoped to activities.
   */
  @Module(
      subcomponents = ServiceC.class
  )
  interface ServiceCBuilderModule {
    /**
     * Aliases the concrete builder to ServiceComponentBuilder, the type that SingletonC's
     * ServiceComponentBuilderEntryPoint exposes to the service component manager.
     */
    @Binds
    ServiceComponentBuilder bind(ServiceC.Builder builder);
  }

  /**
   * Also installed in SingletonC, which makes ActivityRetainedC the root's other child and the
   * parent of both the activity and the view-model branches.
   */
  @Module(
      subcomponents = ActivityRetainedC.class
  )
  interface ActivityRetainedCBuilderModule {
    /**
     * Lets the retained-component builder entry point on SingletonC return this subcomponent's
     * builder under the general Hilt type.
     */
    @Binds
    ActivityRetainedComponentBuilder bind(ActivityRetainedC.Builder builder);
  }

  /**
   * Installed in ActivityRetainedC rather than in SingletonC, so each ActivityC is built from a
   * retained component and inherits its bindings, including the saved-state and lifecycle ones.
   */
  @Module(
      subcomponents = ActivityC.class
  )
  interface ActivityCBuilderModule {
    /**
     * Backs ActivityComponentBuilderEntryPoint, which ActivityRetainedC implements, so the
     * activity component manager can obtain an activity builder from the retained component.
     */
    @Binds
    ActivityComponentBuilder bind(ActivityC.Builder builder);
  }

  /**
   * Also installed in ActivityRetainedC, so ViewModelC sits beside ActivityC rather than under it,
   * and view models cannot see activity-level bindings.
   */
  @Module(
      subcomponents = ViewModelC.class
  )
  interface ViewModelCBuilderModule {
    /**
     * Gives ViewModelComponentBuilder a concrete target, letting the Hilt view-model factory
     * create ViewModelC instances from the retained component.
     */
    @Binds
    ViewModelComponentBuilder bind(ViewModelC.Builder builder);
  }

  /**
   * Installed in ActivityC, so views attached straight to an activity get a component that sees
   * activity bindings but no fragment bindings.
   */
  @Module(
      subcomponents = ViewC.class
  )
  interface ViewCBuilderModule {
    /**
     * Backs ViewComponentBuilderEntryPoint on ActivityC, which the view component manager reads.
     */
    @Binds
    ViewComponentBuilder bind(ViewC.Builder builder);
  }

  /**
   * Installed in ActivityC, which places FragmentC one level below the activity that hosts the
   * fragment.
   */
  @Module(
      subcomponents = FragmentC.class
  )
  interface FragmentCBuilderModule {
    /**
     * Backs FragmentComponentBuilderEntryPoint on ActivityC, so fragment components are built from
     * their activity's component.
     */
    @Binds
    FragmentComponentBuilder bind(FragmentC.Builder builder);
  }

  /**
   * Installed only in FragmentC, so ViewWithFragmentC sees fragment, activity, retained and
   * singleton bindings in turn.
   */
  @Module(
      subcomponents = ViewWithFragmentC.class
  )
  interface ViewWithFragmentCBuilderModule {
    /**
     * Backs ViewWithFragmentComponentBuilderEntryPoint on FragmentC.
     */
    @Binds
    ViewWithFragmentComponentBuilder bind(ViewWithFragmentC.Builder builder);
  }

  /**
   * The root component and the only one marked Singleton. ApplicationContextModule supplies the
   * application context, and ShortcutRepositoryModule is installed here, so its bindings are
   * visible to every component below. The implemented entry points expose the retained and service
   * builders, and MyApplication_GeneratedInjector gives the application class its inject method.
   */
  @Component(
      modules = {
          ApplicationContextModule.class,
          HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule.class,
          MyApplication_HiltComponents.ActivityRetainedCBuilderModule.class,
          MyApplication_HiltComponents.ServiceCBuilderModule.class,
          ShortcutRepositoryModule.class
      }
  )
  @Singleton
  public abstract static class SingletonC implements MyApplication_GeneratedInjector,
      FragmentGetContextFix.FragmentGetContextFixEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
      ServiceComponentManager.ServiceComponentBuilderEntryPoint, SingletonComponent,
      GeneratedComponent {
  }

  /**
   * Lists no modules of its own, so a service sees only singleton bindings plus whatever
   * ServiceComponent contributes.
   */
  @Subcomponent
  public abstract static class ServiceC implements ServiceComponent, GeneratedComponent {
    /**
     * Must extend ServiceComponentBuilder, because the Binds method in ServiceCBuilderModule
     * converts this type to that one.
     */
    @Subcomponent.Builder
    interface Builder extends ServiceComponentBuilder {
    }
  }

  /**
   * Holds the saved-state and lifecycle modules, which are therefore shared by ViewModelC and
   * ActivityC beneath it. The KeyModule entries listed here name the same view models as the
   * BindsModule entries in ViewModelC, and the two lists have to be kept in step when a view model
   * is added or removed.
   */
  @Subcomponent(
      modules = {
          MyApplication_HiltComponents.ActivityCBuilderModule.class,
          MyApplication_HiltComponents.ViewModelCBuilderModule.class,
          HiltWrapper_ActivityRetainedComponentManager_LifecycleModule.class,
          HiltWrapper_SavedStateHandleModule.class,
          AddShortCutManualViewModel_HiltModules.KeyModule.class,
          AiSearchResultViewModel_HiltModules.KeyModule.class,
          BookCategoryViewModel_HiltModules.KeyModule.class,
          BooksCategoryListViewModel_HiltModules.KeyModule.class,
          BooksCategoryViewModel_HiltModules.KeyModule.class,
          BooksChaptersViewModel_HiltModules.KeyModule.class,
          BooksDetailViewModel_HiltModules.KeyModule.class,
          BooksRankViewModel_HiltModules.KeyModule.class,
          BooksRecommendListViewModel_HiltModules.KeyModule.class,
          BooksRecommendViewModel_HiltModules.KeyModule.class,
          BooksViewModel_HiltModules.KeyModule.class,
          ChooseHistoryWebViewModel_HiltModules.KeyModule.class,
          ChooseTranslateLanguageViewModel_HiltModules.KeyModule.class,
          CodeImportViewModel_HiltModules.KeyModule.class,
          CreateShortCutViewModel_HiltModules.KeyModule.class,
          EditShortcutStyleViewModel_HiltModules.KeyModule.class,
          SearchBooksViewModel_HiltModules.KeyModule.class,
          SettingAutoTranslateViewModel_HiltModules.KeyModule.class,
          ShareBooksDetailViewModel_HiltModules.KeyModule.class,
          ShareBooksViewModel_HiltModules.KeyModule.class,
          ShortCutAllLinksViewModel_HiltModules.KeyModule.class,
          ShortCutViewModel_HiltModules.KeyModule.class,
          ShortcutAdvancedEditViewModel_HiltModules.KeyModule.class,
          ShortcutCommunityViewModel_HiltModules.KeyModule.class,
          ShortcutDetailViewModel_HiltModules.KeyModule.class,
          ShortcutLoadingViewModel_HiltModules.KeyModule.class
      }
  )
  public abstract static class ActivityRetainedC implements ActivityRetainedComponent,
      ActivityComponentManager.ActivityComponentBuilderEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint,
      GeneratedComponent {
    // The retained component manager asks SingletonC for this builder through the general
    // ActivityRetainedComponentBuilder type.
    @Subcomponent.Builder
    interface Builder extends ActivityRetainedComponentBuilder {
    }
  }

  /**
   * Each activity listed in the implements clause gains an inject method here. The default
   * view-model factory entry points let those activities obtain the Hilt view-model factory, and
   * the fragment and view builder modules hang the lower components off this one.
   */
  @Subcomponent(
      modules = {
          HiltWrapper_ActivityModule.class,
          HiltWrapper_DefaultViewModelFactories_ActivityModule.class,
          MyApplication_HiltComponents.FragmentCBuilderModule.class,
          MyApplication_HiltComponents.ViewCBuilderModule.class
      }
  )
  public abstract static class ActivityC implements AiSearchResultActivity_GeneratedInjector,
      BookCategoryDetailActivity_GeneratedInjector,
      BooksCategoryListActivity_GeneratedInjector,
      BooksChaptersActivity_GeneratedInjector,
      BooksDetailActivity_GeneratedInjector,
      BooksRecommendListActivity_GeneratedInjector,
      ChooseTranslateLanguageActivity_GeneratedInjector,
      MainActivity_GeneratedInjector,
      SearchBooksActivity_GeneratedInjector,
      ShortcutAllLinksActivity_GeneratedInjector,
      ShortcutDetailActivity_GeneratedInjector, ActivityComponent,
      DefaultViewModelFactories.ActivityEntryPoint,
      HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint,
      FragmentComponentManager.FragmentComponentBuilderEntryPoint,
      ViewComponentManager.ViewComponentBuilderEntryPoint, GeneratedComponent {
    // Reached through ActivityComponentBuilder via the Binds in ActivityCBuilderModule.
    @Subcomponent.Builder
    interface Builder extends ActivityComponentBuilder {
    }
  }

  /**
   * Installs one BindsModule for each view model, plus HiltViewModelFactory's own module. Through
   * ViewModelFactoriesEntryPoint, the factory reads the view-model providers from a ViewModelC
   * instance, and those providers can use any binding from ActivityRetainedC or SingletonC.
   */
  @Subcomponent(
      modules = {
          AddShortCutManualViewModel_HiltModules.BindsModule.class,
          AiSearchResultViewModel_HiltModules.BindsModule.class,
          BookCategoryViewModel_HiltModules.BindsModule.class,
          BooksCategoryListViewModel_HiltModules.BindsModule.class,
          BooksCategoryViewModel_HiltModules.BindsModule.class,
          BooksChaptersViewModel_HiltModules.BindsModule.class,
          BooksDetailViewModel_HiltModules.BindsModule.class,
          BooksRankViewModel_HiltModules.BindsModule.class,
          BooksRecommendListViewModel_HiltModules.BindsModule.class,
          BooksRecommendViewModel_HiltModules.BindsModule.class,
          BooksViewModel_HiltModules.BindsModule.class,
          ChooseHistoryWebViewModel_HiltModules.BindsModule.class,
          ChooseTranslateLanguageViewModel_HiltModules.BindsModule.class,
          CodeImportViewModel_HiltModules.BindsModule.class,
          CreateShortCutViewModel_HiltModules.BindsModule.class,
          EditShortcutStyleViewModel_HiltModules.BindsModule.class,
          HiltWrapper_HiltViewModelFactory_ViewModelModule.class,
          SearchBooksViewModel_HiltModules.BindsModule.class,
          SettingAutoTranslateViewModel_HiltModules.BindsModule.class,
          ShareBooksDetailViewModel_HiltModules.BindsModule.class,
          ShareBooksViewModel_HiltModules.BindsModule.class,
          ShortCutAllLinksViewModel_HiltModules.BindsModule.class,
          ShortCutViewModel_HiltModules.BindsModule.class,
          ShortcutAdvancedEditViewModel_HiltModules.BindsModule.class,
          ShortcutCommunityViewModel_HiltModules.BindsModule.class,
          ShortcutDetailViewModel_HiltModules.BindsModule.class,
          ShortcutLoadingViewModel_HiltModules.BindsModule.class
      }
  )
  public abstract static class ViewModelC implements ViewModelComponent,
      HiltViewModelFactory.ViewModelFactoriesEntryPoint, GeneratedComponent {
    // Reached through ViewModelComponentBuilder via ViewModelCBuilderModule.
    @Subcomponent.Builder
    interface Builder extends ViewModelComponentBuilder {
    }
  }

  /**
   * Lists no modules of its own, so it only passes activity-level and higher bindings down to
   * views.
   */
  @Subcomponent
  public abstract static class ViewC implements ViewComponent, GeneratedComponent {
    /**
     * Reached through ViewComponentBuilder via ViewCBuilderModule.
     */
    @Subcomponent.Builder
    interface Builder extends ViewComponentBuilder {
    }
  }

  /**
   * Each fragment and dialog listed in the implements clause gains an inject method here.
   * FragmentEntryPoint gives fragments the view-model factory, and the ViewWithFragment builder
   * entry point lets views inside a fragment get their own child component.
   */
  @Subcomponent(
      modules = {
          MyApplication_HiltComponents.ViewWithFragmentCBuilderModule.class
      }
  )
  public abstract static class FragmentC implements CodeImportDialog_GeneratedInjector,
      ShareBooksDetailDialog_GeneratedInjector, ShareBooksDialog_GeneratedInjector,
      ShareLinkDialog_GeneratedInjector, ShortCutFragment_GeneratedInjector, FragmentComponent,
      DefaultViewModelFactories.FragmentEntryPoint,
      ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint, GeneratedComponent {
    // Reached through FragmentComponentBuilder via FragmentCBuilderModule.
    @Subcomponent.Builder
    interface Builder extends FragmentComponentBuilder {
    }
  }

  /**
   * The deepest component; it adds no modules, so views inside a fragment see only the bindings of
   * their ancestors.
   */
  @Subcomponent
  public abstract static class ViewWithFragmentC implements ViewWithFragmentComponent,
      GeneratedComponent {
    /**
     * Reached through ViewWithFragmentComponentBuilder via the builder module installed in
     * FragmentC.
     */
    @Subcomponent.Builder
    interface Builder extends ViewWithFragmentComponentBuilder {
    }
  }
}
