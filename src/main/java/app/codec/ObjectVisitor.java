package app.codec;

// Visitor with empty default callbacks; subclasses override the ones they need.
public class ObjectVisitor {
    public void visitAlpha() {
    }

    public void visitBeta() {
    }

    public void visitGamma() {
    }

    public void visitDelta() {
    }

    public void visitEpsilon() {
    }

    public void visitZeta(TableCell cellInfo) {
    }

    public void visitEta() {
    }

    public void visitTheta(StringObject stringObject) {
    }

    public void visitIota() {
    }

    public void visitKappa() {
    }

    public void visitLambda() {
    }

    public void visitMu() {
    }

    public void visitNu() {
    }

    public void visitXi() {
    }

    public void visitOmicron() {
    }

    public void visitPi(VisitorNode node) {
        // Unlike the other callbacks, this one is not a no-op. throw null raises a
        // NullPointerException, so any visitor that can receive this callback has to override it.
        throw null;
    }

    public void visitRho() {
    }

    public void visitSigma() {
    }

    public void visitTau() {
    }

    public void visitUpsilon() {
    }

    public void visitPhi() {
    }

    public void visitChi(IntLiteral literal) {
    }

    public void visitPsi(TableNode table) {
    }

    public void visitOmega() {
    }

    public void visitAlphaPrime(TaggedValue2 taggedValue) {
    }

    public void visitBetaPrime() {
    }


    public void visitGammaPrime() {
    }

    public void visitDeltaPrime() {
    }

    public void visitEpsilonPrime() {
    }



}
