package androidx.databinding;

/**
 * Data binding's generated root mapper: DataBindingUtil loads it by this name and it hands over
 * to the app module's mapper, which collects those of the libraries (reader, core, adapters).
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.ixmefen.browser.DataBinderMapperImpl());
  }
}
