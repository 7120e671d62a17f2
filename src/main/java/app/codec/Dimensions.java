package app.codec;

public interface Dimensions {

   double getWidth2();

   double getHeight();

   double getY();

   double getX();
}
