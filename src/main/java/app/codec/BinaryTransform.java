package app.codec;

// 为数据提供抽象的编码和解码行为
public interface BinaryTransform {
    // 将指定值从一种格式转换为另一种格式
    ArgbColor transform(ArgbColor src);

    // 将指定的字节数组从一种格式转换为另一种格式
    byte[] transformBytes(byte[] src) throws Exception;
}
