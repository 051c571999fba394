package androidx.databinding;

/** Loaded by DataBindingUtil at run time: hands the lookups on to the app's generated mapper. */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.tortafen.naviking3d.DataBinderMapperImpl());
  }
}
