package app.codec;

/**
 * マーカーインターフェース
 */
public interface Marker {

}
