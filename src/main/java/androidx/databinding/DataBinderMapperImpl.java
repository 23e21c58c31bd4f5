package androidx.databinding;

/**
 * The mapper that DataBindingUtil loads by this name. It holds the app's mapper; the app's mapper
 * brings in the mappers of the libraries through collectDependencies.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.ixmefen.browser.DataBinderMapperImpl());
  }
}
