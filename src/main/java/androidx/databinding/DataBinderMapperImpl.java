package androidx.databinding;

/**
 * The mapper that DataBindingUtil creates by this name when it loads. It holds the app module's
 * mapper, whose collectDependencies brings in the mappers of the modules the app uses.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.tool.newfile5.DataBinderMapperImpl());
  }
}
