/*
 * Writes a quadratic's real roots, with coefficients ordered constant first, into the output array
 * and returns their count.
 */
package app.codec;

public abstract class QuadraticSolver
{

	public QuadraticSolver()
    {
    }

    public static int solve(double ad[], double ad1[])
    {
        double d = ad[2];
        double d1 = ad[1];
        double d2 = ad[0];
        if(d == 0.0D)
        {
            if(d1 == 0.0D)
                return -1;
            ad1[0] = -d2 / d1;
        } else
        {
            double d3 = d1 * d1 - 4D * d * d2;
            if(d3 < 0.0D)
                return 0;
            d3 = Math.sqrt(d3);
            // Adding the root with b's sign avoids cancellation; a=1, b=-3, c=2 gives 2, so the
            // roots are 2/1=2 and c/2=1.
            double d4 = (d1 + (d1 >= 0.0D ? d3 : -d3)) / -2D;
            ad1[0] = d4 / d;
            if(d4 != 0.0D)
            {
                double d5 = d2 / d4;
                ad1[1] = d5;
                return 2;
            }
        }
        return 1;
    }
}
