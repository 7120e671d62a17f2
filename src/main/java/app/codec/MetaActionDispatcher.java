/*
 * Reads one metafile action record at a time from a PictureDecoder and routes it by its 16-bit
 * code. dispatch reads the code, lets the shared ActionState record the reader and notes the
 * stream position. It then calls the matching reader handler, logs the code as unexpected, or logs
 * its name as unsupported. After any of these paths the stream is moved with skipTo, using the
 * recorded size and the noted position, so the next call starts where skipTo leaves it regardless
 * of how many bytes a handler consumed.
 */
package app.codec;

final class MetaActionDispatcher
{
    /**
     * One ActionState is created here and used by every dispatch call, so getContext exposes the
     * state left by the most recent record call.
     */
    public MetaActionDispatcher()
    {
        context = new ActionState();
    }

    final ActionState getContext()
    {
        // Returns the field itself, so callers share the instance that later dispatch calls pass
        // to record.
        return context;
    }

    /**
     * Expects the reader to be positioned at an action code; exceptions from the reader or a
     * handler propagate and bypass the final skipTo.
     */
    final void dispatch(PictureDecoder reader) throws Exception
    {
        // The mask turns the signed short into 0..65535, so a raw -1 becomes 65535, which matches
        // no case and is logged as unexpected.
        int nAction = reader.readShort() & 0xFFFF;
        // record runs before the position is taken, so currPosition is wherever the stream stands
        // once record returns; skipTo later uses it as its base.
        context.record(reader);
        // The stream position is cast to int, so positions beyond 2147483647 do not survive the
        // cast unchanged.
        int currPosition = (int) reader.getStream().getPosition();
        // Handled actions leave this block early; the rest are reported as unsupported.
        handled:
        {
            // Codes 0 and 512 skip the handler switch entirely and go straight to the naming
            // switch, so they are logged as unsupported.
            if (nAction != 0 && nAction != 512)
            {
                // Every case here ends with break handled except the unsupported group below,
                // which uses a plain break; that choice alone decides whether the code is logged
                // as unsupported.
                switch (nAction)
                {
                    // Codes 100 and 101 share the same handler.
                    case 100:
                    case 101:
                        reader.addPath();
                        break handled;

                    case 102:
                        reader.addLine();
                        break handled;

                    case 103:
                        reader.addRect();
                        break handled;

                    case 104:
                        reader.addRegion();
                        break handled;

                    case 105:
                        reader.addOval();
                        break handled;

                    case 106:
                        reader.addRoundRect();
                        break handled;

                    case 107:
                        reader.addFilledRect();
                        break handled;

                    case 108:
                        reader.addChord();
                        break handled;

                    case 109:
                        reader.addPolygon();
                        break handled;

                    case 110:
                        reader.addPolyline();
                        break handled;

                    case 111:
                        reader.readPolyPolygons();
                        break handled;

                    case 112:
                        reader.drawText();
                        break handled;

                    case 113:
                        reader.addText();
                        break handled;

                    case 114:
                        reader.drawTextAt();
                        break handled;

                    // This group leaves only the switch, not the labelled block, so control falls
                    // through to the naming switch and the code is logged as unsupported at level
                    // 0.
                    case 115:
                    case 118:
                    case 121:
                    case 122:
                    case 123:
                    case 124:
                    case 125:
                    case 126:
                    case 127:
                    case 128:
                    case 129:
                    case 130:
                    case 131:
                    case 135:
                    case 136:
                    case 137:
                    case 141:
                    case 142:
                    case 143:
                    case 144:
                    case 145:
                    case 146:
                    case 147:
                    case 148:
                    case 149:
                    case 150:
                    case 151:
                        break;

                    // 116 and 119 read a bitmap with false, and 117 and 120 with true; the flag is
                    // the only difference between the two pairs.
                    case 116:
                    case 119:
                        reader.readBitmap(false);
                        break handled;

                    case 117:
                    case 120:
                        reader.readBitmap(true);
                        break handled;

                    case 132:
                        reader.setPenColor();
                        break handled;

                    case 133:
                        reader.setBrushColor();
                        break handled;

                    case 134:
                        reader.readFill();
                        break handled;

                    case 138:
                        reader.readMetaHeader();
                        break handled;

                    case 139:
                        reader.saveState();
                        break handled;

                    case 140:
                        reader.restoreState();
                        break handled;

                    // Any code not listed, such as 50, 300 or 65535, is logged at level 4 as
                    // unexpected and leaves the labelled block, so it never gets the unsupported
                    // message.
                    default:
                        reader.getDataSource().log(4, 11,
                                StringUtils5.format("Action '{0}' is unexpected.", nAction));
                        break handled;
                }
            }
            // Reached only for 0, 512 and the unsupported group, each of which has a named case;
            // for example code 125 produces "'META_GRADIENT_ACTION' action is not supported by
            // AW."
            String actionName;
            switch (nAction)
            {
                case 0:
                    actionName = "META_NULL_ACTION";
                    break;
                // 512 is the one code above 151 that has a name here.
                case 512:
                    actionName = "META_COMMENT_ACTION";
                    break;
                case 100:
                    actionName = "META_PIXEL_ACTION";
                    break;
                case 101:
                    actionName = "META_POINT_ACTION";
                    break;
                case 102:
                    actionName = "META_LINE_ACTION";
                    break;
                case 103:
                    actionName = "META_RECT_ACTION";
                    break;
                case 104:
                    actionName = "META_ROUNDRECT_ACTION";
                    break;
                case 105:
                    actionName = "META_ELLIPSE_ACTION";
                    break;
                case 106:
                    actionName = "META_ARC_ACTION";
                    break;
                case 107:
                    actionName = "META_PIE_ACTION";
                    break;
                case 108:
                    actionName = "META_CHORD_ACTION";
                    break;
                case 109:
                    actionName = "META_POLYLINE_ACTION";
                    break;
                case 110:
                    actionName = "META_POLYGON_ACTION";
                    break;
                case 111:
                    actionName = "META_POLYPOLYGON_ACTION";
                    break;
                case 112:
                    actionName = "META_TEXT_ACTION";
                    break;
                case 113:
                    actionName = "META_TEXTARRAY_ACTION";
                    break;
                case 114:
                    actionName = "META_STRETCHTEXT_ACTION";
                    break;
                case 115:
                    actionName = "META_TEXTRECT_ACTION";
                    break;
                case 116:
                    actionName = "META_BMP_ACTION";
                    break;
                case 117:
                    actionName = "META_BMPSCALE_ACTION";
                    break;
                case 118:
                    actionName = "META_BMPSCALEPART_ACTION";
                    break;
                case 119:
                    actionName = "META_BMPEX_ACTION";
                    break;
                case 120:
                    actionName = "META_BMPEXSCALE_ACTION";
                    break;
                case 121:
                    actionName = "META_BMPEXSCALEPART_ACTION";
                    break;
                case 122:
                    actionName = "META_MASK_ACTION";
                    break;
                case 123:
                    actionName = "META_MASKSCALE_ACTION";
                    break;
                case 124:
                    actionName = "META_MASKSCALEPART_ACTION";
                    break;
                case 125:
                    actionName = "META_GRADIENT_ACTION";
                    break;
                case 126:
                    actionName = "META_HATCH_ACTION";
                    break;
                case 127:
                    actionName = "META_WALLPAPER_ACTION";
                    break;
                case 128:
                    actionName = "META_CLIPREGION_ACTION";
                    break;
                case 129:
                    actionName = "META_ISECTRECTCLIPREGION_ACTION";
                    break;
                case 130:
                    actionName = "META_ISECTREGIONCLIPREGION_ACTION";
                    break;
                case 131:
                    actionName = "META_MOVECLIPREGION_ACTION";
                    break;
                case 132:
                    actionName = "META_LINECOLOR_ACTION";
                    break;
                case 133:
                    actionName = "META_FILLCOLOR_ACTION";
                    break;
                case 134:
                    actionName = "META_TEXTCOLOR_ACTION";
                    break;
                case 135:
                    actionName = "META_TEXTFILLCOLOR_ACTION";
                    break;
                case 136:
                    actionName = "META_TEXTALIGN_ACTION";
                    break;
                case 137:
                    actionName = "META_MAPMODE_ACTION";
                    break;
                case 138:
                    actionName = "META_FONT_ACTION";
                    break;
                case 139:
                    actionName = "META_PUSH_ACTION";
                    break;
                case 140:
                    actionName = "META_POP_ACTION";
                    break;
                case 141:
                    actionName = "META_RASTEROP_ACTION";
                    break;
                case 142:
                    actionName = "META_TRANSPARENT_ACTION";
                    break;
                case 143:
                    actionName = "META_EPS_ACTION";
                    break;
                case 144:
                    actionName = "META_REFPOINT_ACTION";
                    break;
                case 145:
                    actionName = "META_TEXTLINECOLOR_ACTION";
                    break;
                case 146:
                    actionName = "META_TEXTLINE_ACTION";
                    break;
                case 147:
                    actionName = "META_FLOATTRANSPARENT_ACTION";
                    break;
                case 148:
                    actionName = "META_GRADIENTEX_ACTION";
                    break;
                case 149:
                    actionName = "META_LAYOUTMODE_ACTION";
                    break;
                case 150:
                    actionName = "META_TEXTLANGUAGE_ACTION";
                    break;
                case 151:
                    actionName = "META_OVERLINECOLOR_ACTION";
                    break;
                // Falls back to the decimal form of the code.
                default:
                    actionName = Integer.toString(nAction);
                    break;
            }
            // Unsupported actions are logged at level 0 with the same second argument 11 as the
            // unexpected case; only the first argument and the text differ.
            reader.getDataSource().log(0, 11,
                    StringUtils5.format("'{0}' action is not supported by AW.", actionName));
        }
        // Runs after every path that does not throw. The record size is masked to its low 32 bits
        // as an unsigned value and then cast to int, so sizes up to 2147483647 pass unchanged
        // while 0x80000000 becomes -2147483648.
        reader.skipTo((int) (context.getRecordSize() & 0xffffffffL), currPosition);
    }

    /**
     * Created once in the constructor and not reassigned in this class.
     */
    private ActionState context;
}
